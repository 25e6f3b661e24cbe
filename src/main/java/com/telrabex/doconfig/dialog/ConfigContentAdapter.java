/*
 * Shows multi-line text as a RecyclerView list with one row per line. Each row is a dot image and
 * a text view, and a single selected flag for the whole adapter sets how every row looks.
 */
package com.telrabex.doconfig.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrabex.doconfig.R;
import com.weltaria.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigContentAdapter extends RecyclerView.Adapter{

    /**
     * Filled once in the constructor and never changed, so getItemCount stays fixed.
     */
    private final List<String> lines=new ArrayList<>();// 文本行.
    private final boolean selected; // 选中情况.

    public ConfigContentAdapter(String conf_content, boolean selected) {
        this.selected = selected;
        LogUtil.log("Acme-DoConfig","content...>"+conf_content);
        // Null or empty content leaves zero rows. Otherwise split keeps inner empty lines but
        // drops trailing ones, so "a\n\nb\n" gives three rows: "a", "" and "b".
        if(!TextUtils.isEmpty(conf_content)) {
            String[] array_contents = conf_content.split("\n");
            lines.addAll(Arrays.asList(array_contents));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a ContentViewHolder.
        bindHolder((ContentViewHolder) holder,position);
    }

    // 创建当前文本行.
    public ContentViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_config_content_item_layout, parent, false);
        return new ContentViewHolder(itemView);
    }

    // 填充当前文本行.
    public void bindHolder(ContentViewHolder holder, int position) {
        String line = lines.get(position);
        holder.dot.setSelected(selected);
        holder.content.setText(line);
        // Every row gets the same dot state and color: selected gives #81889C, otherwise #747474.
        holder.content.setTextColor(Color.parseColor(this.selected ? "#81889C" : "#747474"));
    }

    // 保存当前文本行.
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dot; // 点点点.
        private final TextView content; // 文本内容.

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.iv_item_dot);
            content = itemView.findViewById(R.id.tv_item_content);
        }
    }
}
