/*
 * Update prompt dialog that drives an app upgrade from offer through download to install. init
 * takes settings from the DownloadManagerImpl singleton and registers the dialog as the download
 * listener, so start, downloading, done and error are called back here. The update button's tag
 * holds the mode: 0 means download, and the install constant means install. onClick starts
 * DownloadService in download mode and installs the file received by done in install mode. The
 * callbacks post their view changes through a handler on the constructing thread's looper, so the
 * bar, the percent label and the button row update there.
 */
package io.flutter.plugins.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.owner.linghao.R;

import io.flutter.plugins.upgrade.config.UpdateConfiguration;
import io.flutter.plugins.upgrade.listener.OnButtonClickListener;
import io.flutter.plugins.upgrade.listener.OnDownloadListener;
import io.flutter.plugins.upgrade.manager.DownloadManagerImpl;
import io.flutter.plugins.upgrade.service.DownloadService;
import io.flutter.plugins.utils.ApkUtil;
import io.flutter.plugins.utils.ThreeConstants;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener, OnDownloadListener {
  private TextView mCancel;
  private TextView update;
  private TextView progesssValue;
  private ProgressBar progesss;
  /**
   * Set by done and passed to the installer once the button has switched to install mode.
   */
  private File apk;
  /**
   * Read once from the configuration; it picks the cancel label and is passed back with every
   * button report.
   */
  private boolean forcedUpgrade;
  private Handler mhandler;
  private Context context;
  private DownloadManagerImpl manager;
  private OnButtonClickListener buttonClickListener;

  private LinearLayout mButlayout, full;
  public UpdateDialog(Context context) {
    super(context, R.style.DialogActivity);
    init(context);
  }

  private void init(Context context) {
    // Callbacks post through this handler so view changes run on the thread that built the dialog,
    // which needs a looper, normally the main thread.
    mhandler = new Handler(Looper.myLooper());
    this.context = context;
    manager = DownloadManagerImpl.getInstance();
    Log.e("Exception", "manager =-= " + (manager == null));
    UpdateConfiguration configuration = manager.getConfiguration();
    configuration.setOnDownloadListener(this);
    forcedUpgrade = configuration.isForcedUpgrade();
    buttonClickListener = configuration.getOnButtonClickListener();
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
    setContentView(view);
    setWindowSize(context);
    initView(view);

  }

  private void initView(View view) {

    TextView discription = view.findViewById(R.id.tv_description);
    TextView title = view.findViewById(R.id.title);
    progesssValue = findViewById(R.id.progesss_value1);
    progesss = findViewById(R.id.progesss1);
    full = findViewById(R.id.full);
    title.setText("版本更新");
    ((TextView) view.findViewById(R.id.subtitle)).setText("新版本特性：");
    mButlayout = view.findViewById(R.id.butlayout);

    mCancel = view.findViewById(R.id.cancel);
    update = view.findViewById(R.id.btn_update);
    // Download mode; done switches the tag to install, error sets it back to 0, and onClick
    // branches on it.
    update.setTag(0);
    mCancel.setOnClickListener(this);
    update.setOnClickListener(this);

    if (!TextUtils.isEmpty(manager.getApkSize())){
      String sizeFormat = context.getResources().getString(R.string.dialog_new_size);
      String format = String.format(sizeFormat, manager.getApkSize());
      update.setText(format);
    }
    discription.setText(manager.getApkDescription());
    if (forcedUpgrade) {
      mCancel.setText("退出系统");
    } else {
      mCancel.setText("取消");
    }
    progesss.setProgress(0);
    progesssValue.setText(new StringBuffer().append(progesss.getProgress()).append("%"));
  }

  /**
   * 设置Dialog宽高
   */
  private void setWindowSize(Context context) {
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // The dialog takes 80% of the screen width, for example 864 pixels on a 1080 pixel wide
    // display, while its height follows the content.
    lp.width = (int) (getWith(context) * 0.8f);
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.cancel) {
      dismiss();
      if (null != buttonClickListener) {
        // Code 1 reports the cancel button; code 0 below reports the update button.
        buttonClickListener.onButtonClick(1, forcedUpgrade);
      }
    } else if (id == R.id.btn_update) {
      Log.e("TAG", "onClick: " + ((int) update.getTag() == install) );
      if ((int)update.getTag() == install){
        //安装
        installApk();
      }else{
        //去更新
        update.setEnabled(false);
        if (null != buttonClickListener) {
          buttonClickListener.onButtonClick(0, forcedUpgrade);
        }
        Log.e("TAG", "开始启动下载service: " );
        // The service runs the download, and the dialog hears of its progress only through the
        // listener registered in init.
        context.startService(new Intent(context,DownloadService.class));

      }

    }
  }


  /**
   * 安装apk
   */
  private void installApk() {
    ApkUtil.installApk(context, ThreeConstants.AUTHORITIES, apk);
  }

  @Override public void start() {

  }

  @Override public void downloading(final int max, final int progress) {
    mhandler.post(new Runnable() {
      @Override public void run() {
       // A max of -1 skips the update, because no percentage can be computed.
       if(max==-1) return;
          // Integer percent, for example progress 250 of max 1000 gives 25.
          int curr = (int) (100 * ((double) progress / (double)max));
          Log.e("设置进度", "curr: " + curr);

          progesss.setProgress(curr);
          progesssValue.setText(new StringBuffer().append(progesss.getProgress()).append("%"));
          int width = progesss.getWidth();
          ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progesssValue.getLayoutParams();
          int progess = progesss.getProgress();
          int valueWidth = progesssValue.getWidth();

          // The label tracks the bar's filled end. It is pinned near the right edge when it would
          // overflow, kept at 0 while the filled part is shorter than 70% of its width, and
          // otherwise centered-ish. With width 400, label 60 and 25%, the fill is 100 px, so the
          // margin is 100 - 42 + 5 = 63.
          if (progess*width/100 +valueWidth*0.3>width){
            layoutParams.leftMargin = (int) ((width -valueWidth *1.1));
          }else if( progess*width/100 <  valueWidth*0.7 ) {
            layoutParams.leftMargin = 0;
          }else{
            layoutParams.leftMargin = (int) (progess*width/100 -valueWidth*0.7) +5;
          }
          progesssValue.setLayoutParams(layoutParams);

          // Below 100% the progress area shows and the buttons hide; at 100% the buttons return
          // for the install step.
          if (curr<100){
            if (full.getVisibility() == View.GONE){
              full.setVisibility(View.VISIBLE);
            }
            if (mButlayout.getVisibility() == View.VISIBLE){
              mButlayout.setVisibility(View.GONE);
            }
          }else {
            if (full.getVisibility() == View.VISIBLE){
              full.setVisibility(View.GONE);
            }
            if (mButlayout.getVisibility() == View.GONE){
              mButlayout.setVisibility(View.VISIBLE);
            }
          }

        }
      });
    }

    @Override public void done(File apk) {
      this.apk = apk;
      // Posted so the button is changed on the handler's thread, whichever thread reports
      // completion.
      mhandler.post(new Runnable() {
        @Override
        public void run() {
          // From now on a tap on this button installs the stored file instead of starting another
          // download.
          update.setTag(install);
          update.setEnabled(true);
          update.setText(context.getString(R.string.click_hint));
        }
      });

    }

    @Override public void error(final Exception e) {
      Log.e("TAG", "error: 文件下载失败 "+e.getMessage() );
      mhandler.post(new Runnable() {
        @Override
        public void run() {
          update.setEnabled(true);
          // The text is reset only when a size is known. Tag and layout are always reset, so the
          // buttons return for a retry or a cancel.
          if (!TextUtils.isEmpty(manager.getApkSize())){
            String sizeFormat = context.getResources().getString(R.string.dialog_new_size);
            String format = String.format(sizeFormat, manager.getApkSize());
            update.setText(format);
          }
          update.setTag(0);
          if (full.getVisibility() == View.VISIBLE){
            full.setVisibility(View.GONE);
          }
          if (mButlayout.getVisibility() == View.GONE){
            mButlayout.setVisibility(View.VISIBLE);
          }
          Toast.makeText(context,"文件下载失败",Toast.LENGTH_SHORT).show();
        }
      });
    }

  /**
   * Full display width in pixels, the base for the dialog's 80% width.
   */
  private int  getWith(Context context) {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      return dm.widthPixels;
  }

  /**
   * Tag value for install mode, compared against the button's tag in onClick; download mode uses
   * 0.
   */
  private final int install = 1119;

}
