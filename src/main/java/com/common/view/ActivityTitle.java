/*
 * Shows a title bar by inflating R.layout.activity_title into itself. The back button, title text
 * and right-hand image and text buttons are set up from the LayoutTitle XML attributes. The
 * constructor visits only the attributes present and fetches child views through the init*
 * methods, which cache each findViewById result in a field and return it. After that loop, init
 * makes the back button finish the hosting Activity unless enabledBack is "0", hides it when
 * iBtnBackVisibility is set, and shows the title. The public setters rely on fields that init has
 * already filled.
 */
package com.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

public class ActivityTitle extends RelativeLayout {
	private Context context;
	private ImageButton iBtnTitleLeft;
	private TextView tv_TitleName;
	private CharSequence titleName;
	private ImageButton iBtnTitleRight;
	private ImageButton iBtnLineRight;
	private CharSequence btnRightVisibility;
	private Button btnTitleRight;
	private Button btnTitleRight2;
	private Button btnTitleLeft;
	private CharSequence btnBackVisibility;
	private CharSequence btnEnabled;

	/**
	 * Passes null attributes, so no styled value applies and the back button finishes the Activity
	 * by default.
	 */
	public ActivityTitle(Context context) {
		this(context, null);
		this.context = context;

	}

	public ActivityTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.activity_title, this,
				true);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutTitle);
		// getIndexCount counts only attributes written in the XML, so absent ones leave their
		// fields null and run no branch.
		int N = a.getIndexCount();
		int attr;
		for (int i = 0; i < N; i++) {
			attr = a.getIndex(i);
			// 按R.styleable.LayoutTitle中的属性下标处理
			switch (attr) {
			case R.styleable.LayoutTitle_iBtnRightSrc:
				Drawable rightSrc = a
						.getDrawable(R.styleable.LayoutTitle_iBtnRightSrc);
				// Called before the null check, so the image button and its divider line are
				// cached even when no drawable is given.
				initiBtnTitleRight();
				if (rightSrc != null) {
					iBtnTitleRight.setVisibility(View.VISIBLE);
					iBtnLineRight.setVisibility(View.VISIBLE);
					iBtnTitleRight.setImageDrawable(rightSrc);
				}
				break;
			case R.styleable.LayoutTitle_iBtnLeftSrc:
				initBtnTitleLeft();
				Drawable leftSrc = a
						.getDrawable(R.styleable.LayoutTitle_iBtnLeftSrc);
				if (leftSrc != null) {
					iBtnTitleLeft.setImageDrawable(leftSrc);
				}
				break;
			case R.styleable.LayoutTitle_titleName:
				titleName = a.getText(R.styleable.LayoutTitle_titleName);
				break;
			case R.styleable.LayoutTitle_iBtnBackVisibility:

				// Any non-null string marks the back button for hiding; init does the hiding after
				// the loop.
				btnBackVisibility = a
						.getString(R.styleable.LayoutTitle_iBtnBackVisibility);
				if (btnRightVisibility != null) {
					initBtnTitleLeft().setVisibility(View.GONE);
				}
				break;
			case R.styleable.LayoutTitle_enabledBack:
				btnEnabled = a.getString(R.styleable.LayoutTitle_enabledBack);
				break;
			case R.styleable.LayoutTitle_btnRightText:
				// A non-empty right text shows the text button and hides the image button, so only
				// one of them shows; initBtnTitleRight2 here only caches the second button.
				initiBtnTitleRight();
				initBtnTitleRight();
				initBtnTitleRight2();
				CharSequence btnRightText = a
						.getText(R.styleable.LayoutTitle_btnRightText);
				if (!TextUtils.isEmpty(btnRightText)) {
					initBtnTitleRight().setText(btnRightText);
					initBtnTitleRight().setVisibility(View.VISIBLE);
					iBtnTitleRight.setVisibility(View.GONE);
				}
				break;
			case R.styleable.LayoutTitle_btnLeftBtnText:
				CharSequence btnLeftText = a
						.getText(R.styleable.LayoutTitle_btnLeftBtnText);
				if (!TextUtils.isEmpty(btnLeftText)) {
					initBtnLeft();
					initBtnLeft().setText(btnLeftText);
					initBtnLeft().setVisibility(View.VISIBLE);
				}
				break;
			case R.styleable.LayoutTitle_btnRightBg:
				// A background drawable likewise turns the right text button on and the image
				// button off.
				initiBtnTitleRight();
				initBtnTitleRight();
				Drawable drawable = a
						.getDrawable(R.styleable.LayoutTitle_btnRightBg);
				if (drawable != null) {
					initBtnTitleRight().setVisibility(View.VISIBLE);
					iBtnTitleRight.setVisibility(View.GONE);
					initBtnTitleRight().setBackgroundDrawable(drawable);
				}
				break;
			case R.styleable.LayoutTitle_btnRightBg2:
				// Same pattern for the second right button; the first text button keeps whatever
				// visibility it already has.
				initiBtnTitleRight();
				initBtnTitleRight2();
				Drawable drawable2 = a
						.getDrawable(R.styleable.LayoutTitle_btnRightBg2);
				if (drawable2 != null) {
					initBtnTitleRight2().setVisibility(View.VISIBLE);
					iBtnTitleRight.setVisibility(View.GONE);
					initBtnTitleRight2().setBackgroundDrawable(drawable2);
				}
				break;
			}
		}
		// Returns the TypedArray to the system; it must not be read after this line.
		a.recycle();
		init();

	}

	// 初始化右侧退出图片按钮
	public ImageButton initiBtnTitleRight() {
		// Also caches the divider line, which setVisibilityRightBtn toggles together with the
		// button; iBtnLineRight is assigned only here.
		if (iBtnTitleRight == null) {
			iBtnTitleRight = (ImageButton) findViewById(R.id.iBtnTitleRight);
		}
		if (iBtnLineRight == null) {
			iBtnLineRight = (ImageButton) findViewById(R.id.iBtnLineRight);
		}
		return iBtnTitleRight;
	}

	// 初始化右侧退出文字按钮
	public Button initBtnTitleRight() {
		if (btnTitleRight == null) {
			btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		}
		return btnTitleRight;
	}

	public Button initBtnLeft() {
		if (btnTitleLeft == null) {
			btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		}
		return btnTitleLeft;
	}

	public Button initBtnTitleRight2() {
		if (btnTitleRight2 == null) {
			btnTitleRight2 = (Button) findViewById(R.id.btnTitleRight2);
		}
		return btnTitleRight2;
	}

	public ImageButton initBtnTitleLeft() {
		if (iBtnTitleLeft == null) {
			iBtnTitleLeft = (ImageButton) findViewById(R.id.iBtn_Back);
		}
		return iBtnTitleLeft;
	}

	/**
	 * Must run after the attribute loop, because it reads btnEnabled, btnBackVisibility and
	 * titleName gathered there.
	 */
	private void init() {
		initBtnTitleLeft();
		initTitleNameTv();
		// TextUtils.equals accepts null, so an unset enabledBack keeps the finish action; only the
		// exact string "0" removes it.
		if (!TextUtils.equals(btnEnabled, "0")) {
			// The cast to Activity happens at click time and requires the view to have been
			// created with an Activity context.
			iBtnTitleLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((Activity) context).finish();
				}

			});
		} else {
			iBtnTitleLeft.setOnClickListener(null);
		}
		if (btnBackVisibility != null) {
			iBtnTitleLeft.setVisibility(View.GONE);
			// The left divider line is hidden together with the back button.
			findViewById(R.id.iBtnLineLeft).setVisibility(View.GONE);
		}
		tv_TitleName.setText(titleName);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/****************** 对外开放的方法 *************************/
	public void setBtnTitleRightImage(int image) {
		// Does nothing until the right image button is cached, which only a right-side attribute
		// or getTitleRightBtn does.
		if (iBtnTitleRight != null)
			iBtnTitleRight.setImageResource(image);
	}

	/** 返回退出的ImageButton */
	public ImageButton getTitleRightBtn() {
		initiBtnTitleRight();
		return iBtnTitleRight;
	}

	public void setVisibilityRightBtn(int vis) {
		// Requires initiBtnTitleRight to have run first, or both fields are still null.
		iBtnTitleRight.setVisibility(vis);
		iBtnLineRight.setVisibility(vis);
	}

	// 初始化标题TextView
	public TextView initTitleNameTv() {
		if (tv_TitleName == null) {
			tv_TitleName = (TextView) findViewById(R.id.tv_TitleName);
		}
		return tv_TitleName;
	}

	public void setTitleName(String strtitleName) {
		// A title longer than 13 characters, such as one of 14, switches to 18sp. No branch
		// restores the size, so later shorter titles stay at 18sp.
		if (strtitleName.length() > 13) {
			tv_TitleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		tv_TitleName.setText(strtitleName);
	}

	public void setTitleName(int titleResId) {
		setTitleName(context.getString(titleResId));
	}

	/** 返回标题文字 */
	public CharSequence getTitleName() {
		return tv_TitleName.getText();
	}

	public void setBtnLeftOnClickListener(OnClickListener onClickListener) {
		// Replaces the finish-on-click listener that init installed.
		if (iBtnTitleLeft != null) {
			iBtnTitleLeft.setOnClickListener(onClickListener);
		}
	}
}
