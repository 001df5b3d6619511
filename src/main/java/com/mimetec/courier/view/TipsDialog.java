/*
 * Shows a centered one-button notice dialog whose message is plain text or HTML, sized to 90% of
 * the width the caller gives. Values are stored at construction. onCreate applies them to the
 * window and the text view. The OK button dismisses the dialog through onClick.
 */
package com.mimetec.courier.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mimetec.courier.R;

public class TipsDialog extends Dialog implements View.OnClickListener{
	
	private TextView tvContent;
	private ImageButton ibOk;
	private String content,html;
	private int width;

	public TipsDialog(Context context,String content,String html,int width) {
		super(context, R.style.TipsDialog);
		this.content = content;
		this.html = html;
		// Scaled once here, so 720 becomes 648 before onCreate sets the window width.
		this.width = (int) (width*0.9);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		
		tvContent = (TextView) findViewById(R.id.tips_dialog_content);
		ibOk = (ImageButton) findViewById(R.id.tips_dialog_ok);
		ibOk.setOnClickListener(this);
		// Plain text takes precedence over HTML, and if both are empty the layout's default text
		// is kept.
		if(!TextUtils.isEmpty(content)){
			tvContent.setText(content);
		}else if(!TextUtils.isEmpty(html)){
			tvContent.setText(Html.fromHtml(html));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The OK button is the only view wired to this listener, so this case is the only way it
		// acts.
		case R.id.tips_dialog_ok:
			dismiss();
			break;

		default:
			break;
		}
		
	}

}
