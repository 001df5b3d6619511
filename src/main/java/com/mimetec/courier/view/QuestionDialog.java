/*
 * Shows a centered confirm/cancel dialog whose message is either plain text or HTML, sized to 90%
 * of a width the caller passes in. The constructor only stores values; onCreate inflates the
 * layout, sizes the window and wires the buttons. Cancel always dismisses through onClick. OK
 * dismisses the same way unless the caller supplied a handler, which then receives the click
 * instead and must dismiss the dialog itself.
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

public class QuestionDialog extends Dialog implements View.OnClickListener{
	
	private TextView tvContent;
	private ImageButton ibCancel,ibOk;
	private String content,html;
	private int width;
	private View.OnClickListener clickHandler;
	public Object temp ;

	public QuestionDialog(Context context,View.OnClickListener clickHandler,String content,String html,int width) {
		super(context, R.style.TipsDialog);
		this.content = content;
		this.html = html;
		// The width is scaled once at construction, so a 1080-pixel width becomes 972, the value
		// onCreate writes into the window params.
		this.width = (int) (width*0.9);
		this.clickHandler = clickHandler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		
		tvContent = (TextView) findViewById(R.id.tips_dialog_content);
		ibCancel = (ImageButton) findViewById(R.id.tips_dialog_cancel);
		ibOk = (ImageButton) findViewById(R.id.tips_dialog_ok);
		
		ibCancel.setOnClickListener(this);
		
		// A non-null handler replaces this dialog as the OK listener, so an OK tap no longer
		// reaches onClick or dismisses automatically.
		if(clickHandler==null){
			ibOk.setOnClickListener(this);
		}else{
			ibOk.setOnClickListener(clickHandler);
		}
		
		// Plain text wins when both are given; when both are empty the layout's own text stays.
		if(!TextUtils.isEmpty(content)){
			tvContent.setText(content);
		}else if(!TextUtils.isEmpty(html)){
			tvContent.setText(Html.fromHtml(html));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_dialog_cancel:
		// Cancel and OK share one case, so either button closes the dialog when this class is
		// their listener.
		case R.id.tips_dialog_ok:
			dismiss();
			break;

		default:
			break;
		}
		
	}

}
