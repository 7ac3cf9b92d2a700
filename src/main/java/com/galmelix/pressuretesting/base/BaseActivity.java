/*
 * Abstract base for the app's screens: onCreate inflates the subclass layout off the main thread,
 * and the callback then sets the content view, binds views with ButterKnife, registers with
 * EventBus and runs the initWidget, bindListener, initData and full-screen hooks in that order.
 * Subclasses supply the layout id and override the hooks. onDestroy unregisters from EventBus, and
 * every getResources call applies AutoSize density conversion first.
 */
package com.galmelix.pressuretesting.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import butterknife.ButterKnife;

import com.galmelix.pressuretesting.event.CommonEvent;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    public Activity activity;
    /**
     * Always "BaseActivity", even in subclasses, because it uses BaseActivity.class rather than
     * getClass().
     */
    public final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Screen size in pixels, filled by initWidget; both stay 0 until the inflation callback has
     * run.
     */
    public int width, height;

    /**
     * Read twice, for the background inflation and for setContentView, so it must return the same
     * id each time.
     */
    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);

        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(this);
        asyncLayoutInflater.inflate(getContentView(), null, (view, resid, parent) -> {
            // A screen destroyed before inflation finished is never set up or registered.
            if (isDestroyed()) {
                return;
            }
            // The content view must be in place before ButterKnife.bind, which looks up the
            // annotated views in the activity.
            setContentView(getContentView());
            ButterKnife.bind(activity);
            // Registration comes before the init hooks, so events they post on the main thread
            // already reach onEvent.
            EventBus.getDefault().register(activity);
            initWidget();
            bindListener();
            initData();
            hideBottomUIMenu();
        });
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected void hideBottomUIMenu() {
        // Below API 19 the immersive sticky flag does not exist, so only the fullscreen and
        // hide-navigation flags are applied there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // API 12 to 18; at API 11 or lower neither branch runs and the system bars stay
            // visible.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//这个表示沉浸式全屏，4.4或以上新提供的
                    |View.SYSTEM_UI_FLAG_FULLSCREEN//这个表示全屏
                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//这个表示隐藏导航按钮
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * EventBus所有事件都通过此方法接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
    }

    /**
     * Subclasses that override this must call super, or width and height stay 0.
     */
    protected void initWidget(){
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    protected void bindListener(){}
    protected void initData(){}

    /**
     * 获取资源文件
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so AutoSize's density adaptation is applied again before
        // the resources are returned.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    /**
     * @param Message
     * 显示Toast，避免重复书写
     */
    public void ShowToast(String Message) {
        Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(activity);
    }

}
