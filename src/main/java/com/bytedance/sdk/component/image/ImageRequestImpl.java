/*
 * Represents a single image load. The builder collects options, and intoView or intoCallback
 * constructs the request and dispatches it at once. The request keeps a queue of ImageTask steps
 * that starts with one StartTask. dispatch submits a single runnable to the ImageManager's
 * executor, which polls and runs the steps in order until the queue is empty or the request is
 * canceled. Steps added through enqueue before the queue drains run in the same loop. Failures and
 * cancellation become an ErrorResponse run against this request, after which the queue is emptied.
 * Results reach the caller through ImageCallbackWrapper, which may also set the bitmap on the
 * bound view.
 */
package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bytedance.sdk.component.imageloader.DiskCache;
import com.bytedance.sdk.component.imageloader.ImageRequest2;
import com.bytedance.sdk.component.imageloader.ImageRequestBuilder;
import com.bytedance.sdk.component.imageloader.ImageResponse;
import com.bytedance.sdk.component.imageloader.LoadCallback;
import com.bytedance.sdk.component.imageloader.Priority;
import com.bytedance.sdk.component.imageloader.RequestCallback;
import com.bytedance.sdk.component.imageloader.ThreadMode;
import com.bytedance.sdk.component.imageloader.Timing;
import com.bytedance.sdk.component.imageloader.image.config.DefaultConfigs;
import com.bytedance.sdk.component.imageloader.task.ErrorResponse;
import com.bytedance.sdk.component.imageloader.task.ImageTask;
import com.bytedance.sdk.component.imageloader.task.StartTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageRequestImpl implements ImageRequest2 {

  /**
   * Handle of the runnable submitted by dispatch; it stays null when there is no ImageManager or
   * no executor.
   */
  Future<?> future;
  private String url;
  private String tag;
  private String key;
  private int width;
  private int height;
  private boolean readOnly;
  private boolean fromCacheOnly;
  private Priority priority;
  private ThreadMode threadMode;
  private boolean callbackEnabled = true;
  private LoadCallback callbackWrapper;
  private ImageView.ScaleType scaleType;
  private Bitmap.Config bitmapConfig;
  /**
   * Read by the worker loop and by enqueue; volatile makes a write from another thread visible to
   * the worker between steps.
   */
  private volatile boolean canceled;
  private DiskCache diskCache;
  /**
   * Weak, so a pending request does not keep the view alive; get() can return null at any time,
   * which onSuccess checks.
   */
  private WeakReference<ImageView> targetView;
  private RequestCallback requestCallback;
  /**
   * A thread-safe queue, because the worker polls it while enqueue can add to it from other
   * threads.
   */
  private Queue<ImageTask> pendingTasks = new LinkedBlockingQueue<>();
  private ImageManager requestConfig;
  private Timing timing;
  private int retryCount;
  private LoadError memoryCache;
  /**
   * Bound to the main looper, so view updates and callbacks in MAIN thread mode run on the UI
   * thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * The user callback is always wrapped, so callbackWrapper is never null; when builder.callback
   * is null, the wrapper skips the delegate calls. A missing priority becomes AUTO and a missing
   * thread mode becomes MAIN.
   */
  private ImageRequestImpl(ImageRequestBuilderImpl builder) {
    this.key = builder.key;
    this.callbackWrapper = new ImageCallbackWrapper(builder.callback);
    this.targetView = new WeakReference<>(builder.targetView);
    this.scaleType = builder.scaleType;
    this.bitmapConfig = builder.bitmapConfig;
    this.width = builder.width;
    this.height = builder.height;
    this.priority =
        builder.priority == null ? Priority.AUTO : builder.priority;
    this.threadMode =
        builder.threadMode == null ? ThreadMode.MAIN : builder.threadMode;
    this.requestCallback = builder.requestCallback;
    this.diskCache = resolveDiskCache(builder);
    // One builder tag serves as both the tag and the url; when it is null or empty, both stay
    // null. This runs after targetView is assigned, so setTag2 can mark the view.
    if (!TextUtils.isEmpty(builder.tag)) {
      setTag2(builder.tag);
      setUrl(builder.tag);
    }

    this.readOnly = builder.readOnly;
    this.fromCacheOnly = builder.fromCacheOnly;

    this.requestConfig = builder.requestConfig;

    // Gives the worker its first step; without it, the loop would find an empty queue and end at
    // once.
    pendingTasks.add(new StartTask());
  }

  /**
   * Resolves the disk cache in this order: an explicit disk cache, then one created for a
   * non-empty diskPath, then the default cache.
   */
  private DiskCache resolveDiskCache(ImageRequestBuilderImpl builder) {
    if (builder.diskCache != null) {
      return builder.diskCache;
    } else if (!TextUtils.isEmpty(builder.diskPath)) {
      return DefaultConfigs.createDiskCache(new File(builder.diskPath));
    }
    return DefaultConfigs.defaultDiskCache();
  }

  @Override
  public String getKey() {
    return key;
  }

  public LoadCallback getCallback() {
    return callbackWrapper;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String getTag() {
    return tag;
  }

  /**
   * Stores the tag on the view under the same key that isViewTagValid reads, so a view rebound to
   * a newer request rejects this request's bitmap.
   */
  public void setTag2(String tag) {
    if (targetView != null && targetView.get() != null) {
      // marks the view with the tag it is currently bound to
      targetView.get().setTag(1094453505, tag);
    }
    this.tag = tag;
  }

  @Override
  public ImageView.ScaleType getScaleType() {
    return scaleType;
  }

  public Bitmap.Config getBitmapConfig() {
    return bitmapConfig;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  public Priority getPriority() {
    return priority;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public boolean isFromCacheOnly() {
    return fromCacheOnly;
  }

  public void setCallbackEnabled(boolean callbackEnabled) {
    this.callbackEnabled = callbackEnabled;
  }

  public boolean isCallbackEnabled() {
    return callbackEnabled;
  }

  public Timing getTiming() {
    return timing;
  }

  public void setTiming(Timing timing) {
    this.timing = timing;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public LoadError getMemoryCache() {
    return memoryCache;
  }

  public void setMemoryCache(LoadError memoryCache) {
    this.memoryCache = memoryCache;
  }

  public ImageManager getRequestConfig() {
    return requestConfig;
  }

  public DiskCache getDiskCache() {
    return diskCache;
  }

  /**
   * Returns false and adds nothing once the request is canceled; otherwise the unbounded queue
   * accepts the task and returns true.
   */
  public boolean enqueue(ImageTask task) {
    if (canceled) {
      return false;
    }
    return pendingTasks.add(task);
  }

  /**
   * With no ImageManager, reports error 1005 through the wrapper and runs no step. With no
   * executor, nothing is submitted and no callback fires. Returns this in every case, so the
   * builder's into methods can return it.
   */
  private ImageRequest2 dispatch() {
    try {
      if (requestConfig == null) {
        if (callbackWrapper != null) {
          callbackWrapper.onError(1005, "not init !", null);
        }
        return this;
      }

      ExecutorService executorService = requestConfig.getExecutor();

      if (executorService != null) {
        future = executorService.submit(new Runnable() {
          @Override
          public void run() {
            try {
              // poll returns null on an empty queue, which ends the loop. requestCallback gets
              // onStart and onEnd around each step, using that step's name.
              for (; !canceled; ) {
                ImageTask task = pendingTasks.poll();
                if (task == null) {
                  break;
                }
                if (requestCallback != null) {
                  requestCallback.onStart(task.getName(), ImageRequestImpl.this );
                }
                task.run(ImageRequestImpl.this);
                if (requestCallback != null) {
                  requestCallback.onEnd(task.getName(), ImageRequestImpl.this );
                }
              }
              // Reached only when the loop stopped because of cancellation; notifyError reports
              // 1003 and drops the remaining steps.
              if (canceled) {
                notifyError(1003, "canceled", null);
              }
            } catch (Throwable e) {
              notifyError(2000, e.getMessage(), e);
              if (requestCallback != null) {
                requestCallback.onEnd("exception",  ImageRequestImpl.this );
              }
            }
          }
        });
      }
    } catch (Exception e) {
      // Failures while submitting are only logged; the caller still gets the request back, and no
      // callback fires.
      Log.e("ImageRequest", e.getMessage());
    }

    return this;
  }

  /**
   * Runs the error step on the calling thread, often the executor worker, and then clears the
   * queue so no queued step runs afterwards.
   */
  private void notifyError(int code, String msg, Throwable throwable) {
    ErrorResponse errorResponse = new ErrorResponse(code, msg, throwable);
    errorResponse.run( ImageRequestImpl.this);
    pendingTasks.clear();
  }

  /**
   * Adapts the user callback. onSuccess may first post the bitmap to the view, and both methods
   * honor threadMode before forwarding to the delegate.
   */
  private class ImageCallbackWrapper implements LoadCallback {

    private LoadCallback delegate;

    public ImageCallbackWrapper(LoadCallback callback) {
      delegate = callback;
    }

    @Override
    public void onSuccess(final ImageResponse response) {
      ImageView view = targetView.get();
      // The view is updated only when it still exists, the priority is not RAW, and its tag still
      // equals this request's tag. Data that is not a Bitmap never reaches the view.
      if (view != null
          && priority != Priority.RAW
          && isViewTagValid(view)) {
        if (response.getData() instanceof Bitmap) {
          final Bitmap bitmap = (Bitmap) response.getData();
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              // Do set bitmap here and next callback can delete data if needed
              view.setImageBitmap(bitmap);
            }
          });

        }
      }
      // In MAIN mode, this post is queued after the bitmap post on the same main looper, so the
      // view is set before the caller's onSuccess runs.
      if (threadMode == ThreadMode.MAIN) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (delegate != null) {
              delegate.onSuccess(response);
            }
          }
        });
      } else if (delegate != null) {
        delegate.onSuccess(response);
      }

    }

    /**
     * A view with no tag, or with a tag written by another request, fails. For example, a request
     * tagged "a" whose view is later tagged "b" skips its bitmap.
     */
    private boolean isViewTagValid(ImageView view) {
      if (view == null) {
        return false;
      }
      Object tag = view.getTag(1094453505);
      return tag != null && tag.equals(ImageRequestImpl.this.tag);
    }

    @Override
    public void onError(final int code, final String msg, final Throwable throwable) {
      // Uses the same thread rule as onSuccess: posted in MAIN mode, otherwise called on the
      // reporting thread, such as the executor worker.
      if (threadMode == ThreadMode.MAIN) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (delegate != null) {
              delegate.onError(code, msg, throwable);
            }
          }
        });
      } else if (delegate != null) {
        delegate.onError(code, msg, throwable);
      }

    }
  }

  /**
   * Appends the priority's string form to the tag, so one tag at two priorities yields two
   * identities; a null tag contributes the text "null".
   */
  public String getCacheIdentity() {
    return getTag() + getPriority();
  }

  /**
   * The into methods build and dispatch immediately, so every option must be set first. The
   * builder is not reset, so a second into call reuses all earlier values, including any view or
   * callback already set.
   */
  public static class ImageRequestBuilderImpl implements ImageRequestBuilder {
    private String key;
    private String tag;
    private ImageView.ScaleType scaleType;
    private Bitmap.Config bitmapConfig;
    private int width;
    private int height;
    private Priority priority;
    private ThreadMode threadMode;
    private boolean readOnly;
    private boolean fromCacheOnly;
    private DiskCache diskCache;
    private String diskPath;
    private ImageView targetView;
    private LoadCallback callback;
    private RequestCallback requestCallback;
    private ImageManager requestConfig;

    /**
     * Passed to each request unchanged; a null manager makes dispatch report error 1005.
     */
    public ImageRequestBuilderImpl(ImageManager requestConfig) {
      this.requestConfig = requestConfig;
    }

    public ImageRequestBuilder setKey(String key) {
      this.key = key;
      return this;
    }

    /**
     * The tag becomes both the request tag and its url; an empty value leaves both null.
     */
    @Override
    public ImageRequestBuilder setTag3(String tag) {
      this.tag = tag;
      return this;
    }

    @Override
    public ImageRequestBuilder setScaleType(ImageView.ScaleType scaleType) {
      this.scaleType = scaleType;
      return this;
    }

    @Override
    public ImageRequestBuilder setBitmapConfig(Bitmap.Config config) {
      this.bitmapConfig = config;
      return this;
    }

    @Override
    public ImageRequestBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    @Override
    public ImageRequestBuilder setHeight(int height) {
      this.height = height;
      return this;
    }

    @Override
    public ImageRequestBuilder setPriority(Priority priority) {
      this.priority = priority;
      return this;
    }

    @Override
    public ImageRequestBuilder setRequestCallback(RequestCallback callback) {
      this.requestCallback = callback;
      return this;
    }

    @Override
    public ImageRequestBuilder setFromCacheOnly(boolean cacheOnly) {
      this.fromCacheOnly = cacheOnly;
      return this;
    }

    @Override
    public ImageRequestBuilder setDiskPath(String path) {
      this.diskPath = path;
      return this;
    }

    /**
     * Unless intoView was called earlier, no view is bound, so the result arrives only through the
     * callback.
     */
    @Override
    public ImageRequest2 intoCallback(LoadCallback callback) {
      this.callback = callback;
      return new ImageRequestImpl(this).dispatch();
    }

    /**
     * The callback may be null; the wrapper still sets the bitmap on the view and skips the
     * delegate.
     */
    @Override
    public ImageRequest2 intoView(ImageView imageView) {
      this.targetView = imageView;
      return new ImageRequestImpl(this).dispatch();
    }

  }

}
