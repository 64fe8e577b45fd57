/*
 * Shows the about screen: a fixed title, the version name from AppInfo, and a toolbar and status
 * bar in the same purple. The back button only calls onBackPressed.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.R;

import androidx.core.content.ContextCompat;

import app.util.AppInfo;

public class AboutActivity extends BaseActivity {

    /**
     * The toolbar id is read from the picture library's R class, while the other views use the
     * app's own R.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(com.jalranor.yueke.R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(com.jalranor.yueke.R.id.tv_version)
    public TextView mTvVersion;

    @Override
    public void initStatusBar() {
        // Sets the status bar to the same purple that onCreate applies to the toolbar, so both
        // bars match.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(com.jalranor.yueke.R.color.purple_253053)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalranor.yueke.R.layout.activity_about);
        ButterKnife.bind(this);
        mTxtTitle.setText("关于");
        // The version text is set once in onCreate and is not refreshed while the screen stays
        // open.
        mTvVersion.setText("版本 " + AppInfo.getVersionName());
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, com.jalranor.yueke.R.color.purple_253053));
    }

    @OnClick(com.jalranor.yueke.R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
