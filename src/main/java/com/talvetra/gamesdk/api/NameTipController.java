package com.talvetra.gamesdk.api;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NameTipController
{
  private Handler handler = null;

  private Context context = null;

  private Log4Android logger = new Log4Android(this);

  LoginWelcomeToast tipWindow = null;
  FrameLayout rootLayout = null;
  AnnouncementWindow dialogView = null;
  WindowManager windowManager = null;

  NameTipController(final Context context)
  {
    this.context = context;

    this.handler = new Handler(context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case 12714097:
          NameTipController.this.hidePopup();
          break;
        case 12714096:
          String uName = (String)msg.obj;
          String newName = "";
          String regEx="[\\u4e00-\\u9fa5a-zA-Z0-9]";

          // Keep only CJK characters, letters and digits of the name
          Pattern p = Pattern.compile(regEx);
          Matcher m = p.matcher(uName);
          NameTipController.this.logger.debug("提取出来的中文、字母、数字有：");
          while (m.find()) {
            newName = newName + m.group(0);
          }
          NameTipController.this.logger.debug("newName=" + newName);

          if ((!StringUtils.isEmpty(newName)) && (newName.length() > 6))
            NameTipController.this.showPopup(newName.substring(0, 6) + "...", context);
          else if ((!StringUtils.isEmpty(newName)) && (newName.length() <= 6))
            NameTipController.this.showPopup(newName, context);
          else {
            NameTipController.this.showPopup(uName, context);
          }
          break;
        case 131186:
          Bundle bundle = (Bundle)msg.obj;
          NameTipController.this.showDialogView(bundle.getString("content"), bundle.getString("name"), context);
        }
      }
    };
  }

  void showNameTip(String name)
  {
    sendNameMessage(name);

    scheduleHide();
  }

  void showDialog(String content, String name)
  {
    this.logger.info("显示对话框====");
    sendDialogMessage(content, name);
  }

  private void showPopup(String name, Context context) {
    WindowManager.LayoutParams mPopupWindowLayoutParams = new WindowManager.LayoutParams();
    mPopupWindowLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

    mPopupWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    mPopupWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    mPopupWindowLayoutParams.format = PixelFormat.TRANSLUCENT;

    mPopupWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    mPopupWindowLayoutParams.token = null;
    tipWindow = new LoginWelcomeToast(this.context, name, mPopupWindowLayoutParams);
    tipWindow.show();
  }

  private void hidePopup() {
    this.tipWindow.dismissDelayed();
  }

  private void sendNameMessage(String name) {
    Message msg = this.handler.obtainMessage(12714096);
    msg.obj = name;
    this.logger.debug(msg.obj + " name=====" + URLEncoder.encode(name));
    this.handler.sendMessage(msg);
  }

  private void sendDialogMessage(String content, String name) {
    Message msg = this.handler.obtainMessage(131186);
    Bundle bundle = new Bundle();
    bundle.putCharSequence("name", name);
    bundle.putCharSequence("content", content);
    msg.obj = bundle;
    this.handler.sendMessage(msg);
  }

  private void scheduleHide() {
    Message msg = this.handler.obtainMessage(12714097);
    this.handler.sendMessageDelayed(msg, 2000L);
  }

  private void showDialogView(String content, String name, Context context)
  {
    WindowManager.LayoutParams mPopupWindowLayoutParams = new WindowManager.LayoutParams();
    mPopupWindowLayoutParams.gravity = Gravity.CENTER;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    mPopupWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    mPopupWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    mPopupWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
    mPopupWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    mPopupWindowLayoutParams.token = null;
    this.dialogView = new AnnouncementWindow(this.context, content, name, mPopupWindowLayoutParams);
  }
}
