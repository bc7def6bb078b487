/*
 * Shows one camera image loaded from the URL in the intent, with a circular progress bar driven by
 * xUtils BitmapUtils load callbacks and a fade-in once loaded. The delete button opens a
 * confirmation dialog. On OK it sends a delete command for delPath plus the file name. The reply
 * goes to deleteHandler, which on success shows a toast, posts removal of the item from
 * PlayBackActivity's list and closes this screen.
 */
package com.dradato.app.photoview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.softwareupdate.DialogView;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;
import com.dradato.app.widget.CircleProgressBar;

public class ImageViewActivity extends BaseActivity {
    private DialogView dialogView;
    private String fileURL = null;
    /**
     * Static, so one transparent start layer is shared by every fade-in.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            Color.TRANSPARENT);
    private String curname;
    private ImageView btdelete;
    private ImageView btdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view);
        fileURL = getIntent().getStringExtra("fileURL");
        // The file name serves both as the title and as the last part of the delete path.
        curname = getIntent().getStringExtra("fileName");
        setTitleText(curname);
        CircleProgressBar progressbar = (CircleProgressBar) findViewById(R.id.circleProgressbard);

        PhotoView imageView = (PhotoView) findViewById(R.id.photoViewd);
        // Loads asynchronously; progress and completion arrive through the callback below.
        AeeApplication.getInstance().getBitmapUtils().display(imageView, fileURL, new CustomBitmapLoadCallBack(progressbar));
    }

    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private CircleProgressBar progress = null;

        public CustomBitmapLoadCallBack(CircleProgressBar progress) {
            this.progress = progress;
        }

        @Override
        public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
            progress.setVisibility(View.VISIBLE);
            progress.setShowInfo("Waiting.");
            super.onPreLoad(container, uri, config);

        }

        @Override
        public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
            progress.setVisibility(View.VISIBLE);
            progress.setProgressNotInUiThread(0);
            super.onLoadStarted(container, uri, config);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
            // Computed in long before the int cast, so large files do not overflow: 512 of 2048
            // bytes gives 25; a total of 0 makes the division throw.
            progress.setProgressNotInUiThread((int) (current * 100 / total));
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            // super is not called here; fadeInDisplay sets the image instead.
            progress.setVisibility(View.GONE);
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            // On failure the bar stays visible and shows the failure text.
            progress.setShowInfo("Failed.");
            super.onLoadFailed(container, uri, drawable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Cross-fades from the transparent layer to the bitmap over 500 ms.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
    /**
     * Relative folder joined with the file name, for example "DCIM/100MEDIA/" + "a.jpg"; it
     * matches the folder DownLoadFileThread lists.
     */
    public static final String delPath = "DCIM/100MEDIA/";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the delete button is handled here; super.onClick still runs for every click.
            case R.id.delete_image:
                showDeleteDialog();
                break;
        }
        super.onClick(v);

    }

    private void showDeleteDialog() {
        dialogView = new DialogView(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on any button before the id check, so only OK sends a delete.
                dialogView.cancel();
                switch (v.getId()) {
                    case R.id.dialog_button_ok:
                        try {

                            final SendMsg msg = new SendMsg(Constants.AMBA_DEL_FILE, delPath + curname, null);
                            // The reply is delivered to deleteHandler.
                            ControlCMD.getInstance().cmd(deleteHandler, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }, 1, R.string.aler_info, R.string.delete_info);
        dialogView.setOkString(R.string.yes);
        dialogView.setCancelString(R.string.no);
    }

   private ControlCMD.SocketInfoReTurnInfo deleteHandler = new ControlCMD.SocketInfoReTurnInfo() {
       @Override
       public void returnInfo(Object info) {
           ReceiveMsg receiveMsg = (ReceiveMsg) info;
           if (null != receiveMsg) {
               if (receiveMsg.getRval() >= 0) {
                   // Success means rval >= 0, the same rule ParseConfig.productConfig uses.
                   MyToast.showInfo(R.string.success, true);
                   // delItem is posted through mHandler rather than called directly, and finish is
                   // called right after posting.
                   mHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           PlayBackActivity.delItem(curname);
                       }
                   });
                   finish();
               } else {
                   MyToast.showInfo(R.string.failed, true);
               }
           }
       }
   };
}
