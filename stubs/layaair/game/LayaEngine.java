// Stand-in for the LayaAir engine (a host program) that runs the game's JavaScript on the game
// screen: it shows a plain view, keeps every functionName(json) call it receives, and reports its
// first scene loaded once it has started (posted on the main looper).
package layaair.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LayaEngine {
    private final TextView view;
    private final List<String[]> calls = new ArrayList<>();
    private Runnable firstSceneLoadedListener;

    public LayaEngine(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("LayaAir game");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (firstSceneLoadedListener != null) {
                firstSceneLoadedListener.run();
            }
        });
    }

    public void setFirstSceneLoadedListener(Runnable listener) {
        firstSceneLoadedListener = listener;
    }

    public View getView() {
        return view;
    }

    /**
     * Calls the game's JavaScript function with its JSON argument ("" for none).
     */
    public void callJS(String functionName, String json) {
        calls.add(new String[]{functionName, json});
        view.setText(functionName + "(" + json + ")");
    }

    public List<String[]> getCalls() {
        return new ArrayList<>(calls);
    }
}
