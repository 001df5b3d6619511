/*
 * Runs the courier sign-up form: on create it requests the company list and caches it through
 * CompanyListDao, showing the content view on success or an error view with a retry button. The
 * user picks a company in a popup, a branch in BranchesActivity, and an ID photo from the camera
 * or album, and these choices are kept in companyId, brancheId, cityName and picPath. The code
 * button requests an SMS code for the phone number and starts a 60-tick countdown that keeps the
 * button disabled. Registering validates every field, uploads the ID photo, and only then sends
 * the registration with the returned UploadUrl.
 */
package com.mimetec.courier.activity.login;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.util.CollectionsUtils;
import com.common.util.FileUtils;
import com.common.util.ToolsUtil;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.common.CommonWebActivity;
import com.mimetec.courier.activity.leftmenu.BranchesActivity;
import com.mimetec.courier.activity.login.bean.CaptchaInfo;
import com.mimetec.courier.activity.login.bean.CaptchaRes;
import com.mimetec.courier.activity.login.bean.CompanyResBean;
import com.mimetec.courier.activity.login.bean.UploadIndentifyResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.activity.login.dao.CompanyListDao;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.db.DBimUtils;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.PhotoDialog;
import com.mimetec.courier.view.SelectCompanyView;
import com.mimetec.courier.view.TipsDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity implements AMapLocationListener {
	private EditText etYzm, etMobile, etPwd,
			etSfzh, etRpwd, etName;
	private TextView tvPoint, tvsfzhPic;
	private Button yzmBtn, registBtn;
	private UserManager userManager;
	/**
	 * Read by the countdown loop before each tick; once it is true the loop stops sending
	 * messages.
	 */
	private boolean isStop = false;
	/**
	 * Both start empty and regist refuses empty values, so a company and then a branch must be
	 * chosen first; brancheId is set to null when the company changes.
	 */
	private String companyId = "",brancheId = "";
	/**
	 * Non-null while a countdown runs; startTime will not start a second thread until the handler
	 * clears this at value 0.
	 */
	private Thread thread;
	/**
	 * Set only by a successful code response; regist checks only that it exists, and the typed
	 * code is what gets sent.
	 */
	private CaptchaInfo captcha;
	private PhotoDialog dialog;
	private LocationManagerProxy mLocationManagerProxy;
    /**
     * Filled from the branch picker result and passed through to the registration request.
     */
    private String cityName = "";
	
    private CheckBox rdstatement;//同意协议选择
    private SelectCompanyView companyView;
    private TextView tvCompany;
    private ImageView ivsfzhPicBtn;
    /**
     * Holds the server UploadUrl of the uploaded ID photo, which replaces the local path in the
     * registration call.
     */
    private String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be created before finview, because finview already calls getCompanyList through it.
		userManager = new UserManager(this, this);
		setContentView(R.layout.regist_activity);
		finview();
		listener();
	}

	private void finview() {
		// These first three lookups fill fields this class does not declare itself, which the
		// showContentView, showErrorView and showLoadView calls here rely on.
		contentLayout = findViewById(R.id.regaist_activity_scrollview);
		progressBar = (ProgressBar) findViewById(R.id.regaist_activity_progressBar);
		errorBtn = (ImageView)findViewById(R.id.regaist_activity_error);
		rdstatement = (CheckBox)findViewById(R.id.login_activity_radio_statement);
		etYzm = (EditText) findViewById(R.id.regist_yzm);
		tvCompany = (TextView) findViewById(R.id.regist_company);
		tvPoint = (TextView) findViewById(R.id.regist_point);

		etMobile = (EditText) findViewById(R.id.regist_phone);
		etSfzh = (EditText) findViewById(R.id.regist_sfzh);
		etPwd = (EditText) findViewById(R.id.regist_pwd);
		etRpwd = (EditText) findViewById(R.id.regist_rpwd);
		etName = (EditText) findViewById(R.id.regist_realName);
		tvsfzhPic = (TextView) findViewById(R.id.regist_sfzh_pic);
		ivsfzhPicBtn=(ImageView)findViewById(R.id.regist_sfzh_pic_btn);
		yzmBtn = (Button) findViewById(R.id.regist_activity_yzm_btn);
		registBtn = (Button) findViewById(R.id.regist_activity_regist_btn);
		
        // GPS is turned off on the proxy; deactivate releases it from both onPause and onDestroy.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(false);

        // The result arrives in onSuccess or onError under REQ_TYPEINT_COMPANY_LIST.
        getCompanyList();
	}
	private void getCompanyList() {
	    userManager.getCompanyList();
	}
	private void listener() {
		yzmBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		tvCompany.setOnClickListener(this);
		tvPoint.setOnClickListener(this);
		ivsfzhPicBtn.setOnClickListener(this);
		errorBtn.setOnClickListener( this);
		this.findViewById(R.id.login_activity_radio_layout).setOnClickListener(this);
		this.findViewById(R.id.login_activity_statement).setOnClickListener(this);
		// Any change to the agreement checkbox, including taps on the surrounding row, recomputes
		// whether the register button is enabled.
		rdstatement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBtnState();
            }
        });
	}
	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		deactivate();
	}
	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		// Each UserManager request type has its own branch; types not listed here are ignored.
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_GET_CAPTCHA:
		    CaptchaRes resBean=(CaptchaRes)object;
			// Success needs the success flag and a non-null data payload; anything else is treated
			// as a failure.
			if (resBean!=null&&resBean.isSuccess()&&resBean.data!=null) {
				captcha = resBean.data;
				startTime();
               

	            // A server message is shown when present, otherwise the default "code sent" text.
	            if(resBean!=null&&!TextUtils.isEmpty(resBean.getMsgInfo())){
	                ToastView.showToastShort(resBean.getMsgInfo());
	            }else{
	                ToastView.showToastShort(R.string.captcha_send);
	            }
			} else {

                if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
                    ToastView.showToastShort(resBean.getMsgInfo());
                } else {
                    ToastView.showToastShort(R.string.get_captcha_fail);
                }
				// getCaptcha disabled the button, so a failed request has to enable it again for a
				// retry.
				yzmBtn.setEnabled(true);
			}
			break;
		case UserManager.REQ_TYPEINT_USER_REGIST:

			BaseResBean bean = (BaseResBean) object;
			if (bean!=null&&bean.isSuccess()) {
				ToastView.showToastShort(R.string.regist_success);
				// The form stays on the back stack under RegistCompleteActivity.
				Intent intent = new Intent(this,
						RegistCompleteActivity.class);
				startActivity(intent);
			} else {
			    // The early return only skips the default failure toast; it ends the method just
			    // as break would.
			    if(bean!=null&&!TextUtils.isEmpty(bean.getMsgInfo())){
		            ToastView.showToastShort(bean.getMsgInfo());
	                return;
	            }
				ToastView.showToastShort(R.string.regist_fail);
			}
			break;
		case UserManager.REQ_TYPEINT_COMPANY_LIST://公司列表
		    CompanyResBean cbean = (CompanyResBean) object;
            // An empty company list counts as a failure and leads to the error view, like a failed
            // request.
            if (cbean!=null&&cbean.isSuccess()&&!CollectionsUtils.isEmpty(cbean.data)) {
                showContentView();
                // The cached list is cleared and then filled from this response.
                CompanyListDao.clearCompanyList();
                CompanyListDao.createCompanyList(cbean.data);
            } else {
                if(cbean!=null&&!TextUtils.isEmpty(cbean.getMsgInfo())){
                    ToastView.showToastShort(cbean.getMsgInfo());
                }else{
                    ToastView.showToastShort("获取公司列表失败!");
                }
                showErrorView();
            }
            break;
		case UserManager.REQ_TYPEINT_UPLOAD_IDENTIFY://身份证上传
		    UploadIndentifyResBean ubean = (UploadIndentifyResBean) object;
		    // The second step of registration: it runs only when the upload reports success with a
		    // non-empty UploadUrl, and that URL is sent in place of the local photo path.
		    if (ubean!=null&&ubean.isSuccess()&&ubean.data!=null&&!TextUtils.isEmpty(ubean.data.UploadUrl)) {
		        filePath=ubean.data.UploadUrl;
		        userManager.regist(companyId,tvCompany.getText().toString(), brancheId,tvPoint.getText().toString(), "",
                        etMobile.getText().toString(), etYzm.getText().toString(),
                        etName.getText().toString(), etSfzh.getText().toString(),
                        filePath, cityName,etPwd.getText().toString());
            }else {
                ToastView.showToastShort("身份证上传失败");
            }
		    break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_GET_CAPTCHA:
			BaseResBean captchaRes = (BaseResBean) object;
			if(captchaRes!=null&&!TextUtils.isEmpty(captchaRes.getMsgInfo())){
			    ToastView.showToastShort(captchaRes.getMsgInfo());
	        }else{
	            ToastView.showToastShort(R.string.get_captcha_fail);
	        }
			yzmBtn.setEnabled(true);
			break;
		case UserManager.REQ_TYPEINT_USER_REGIST:
			BaseResBean resBean = (BaseResBean) object;
			if(resBean!=null&&!TextUtils.isEmpty(resBean.getMsgInfo())){
			    ToastView.showToastShort(resBean.getMsgInfo());
			}else{
				ToastView.showToastShort(R.string.regist_fail);
			}
			break;
		case UserManager.REQ_TYPEINT_COMPANY_LIST:
		    BaseResBean cBean = (BaseResBean) object;
		    if(cBean!=null&&!TextUtils.isEmpty(cBean.getMsgInfo())){
               ToastView.showToastShort(cBean.getMsgInfo());
            }else{
                ToastView.showToastShort("获取公司列表失败!");
            }
		    // The error view's button (regaist_activity_error) calls getCompanyList again.
		    showErrorView();
            break;
		case UserManager.REQ_TYPEINT_USER_LOGIN:
		    // A login-type error closes this screen.
		    finish();
		    break;
		case UserManager.REQ_TYPEINT_UPLOAD_IDENTIFY://身份证上传
		    BaseResBean ubean = (BaseResBean) object;
            if(ubean!=null&&!TextUtils.isEmpty(ubean.getMsgInfo())){
               ToastView.showToastShort(ubean.getMsgInfo());
            }else {
                ToastView.showToastShort("身份证上传失败");
            }           
            break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deactivate();
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	public void onClick(View v) { 	
	    // One Intent variable is reused by every branch that starts another activity.
	    Intent intent=null;
		switch (v.getId()) {
		case R.id.login_activity_radio_layout:
            // Tapping the row flips the checkbox, which also fires the checked-change listener.
            rdstatement.setChecked(rdstatement.isChecked() ? false : true);
            break;
		case R.id.login_activity_statement:
		    intent=new Intent(RegistActivity.this,CommonWebActivity.class);
            // The agreement text is a bundled HTML asset shown in the common web screen.
            intent.putExtra("url", "file:///android_asset/html/regist_statement.html");
            intent.putExtra("title","服务协议");
            startActivity(intent);            
			break;
		case R.id.photo_dialog_take_photo:
			if (dialog != null)
				dialog.dismiss();
			 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture path is saved in picPath before the camera starts, because request code
			// 22 reads the photo back from that same path.
			picPath = FileUtils.createNewPicPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(picPath)));
			startActivityForResult(intent, 22);
			break;
		case R.id.photo_dialog_album:
			if (dialog != null)
				dialog.dismiss();
			// Request code 11 is handled in onActivityResult as a gallery pick.
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 11);
			break;
		case R.id.regist_company:
		    // A new popup is built on each tap; its cancel and submit buttons come back to this
		    // onClick.
		    companyView = new SelectCompanyView(this, this, null);
	        companyView.showAtLocation(v, Gravity.CENTER, 0, 0);
		    break;
		case R.id.regist_point:
			// A branch list depends on the company, so it is refused until a companyId is set.
			if("".equals(companyId)){
				ToastView.showToastShort(R.string.please_input_company);
				tvCompany.requestFocusFromTouch();
			}else{
				intent = new Intent(this,BranchesActivity.class);
				intent.putExtra("companyId", companyId);
				// Request code 1 returns the branch name, id and city.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.regist_activity_yzm_btn:
			getCaptcha();
			break;
		case R.id.regist_sfzh_pic_btn:
			// The photo dialog is built once and reused; its camera and album buttons land in the
			// cases above.
			if (dialog == null)
				dialog = new PhotoDialog(this, this,
						getPhoneWidthPixels());
			dialog.show();
			break;
		case R.id.regist_activity_regist_btn:
			regist();
			break;
		case R.id.regaist_activity_error:
		    showLoadView();
		    getCompanyList();
		    break;
		case R.id.select_company_view_cancel:
	        companyView.dismiss();
	        break;
	    case R.id.select_company_view_submit:
	        if(companyView!=null){
	            companyView.dismiss();
	            tvCompany.setText(companyView.getCompanyName());
	            // Switching companies, for example from A to B, clears the branch and resets its
	            // label so a branch of B must be picked; choosing the same company keeps the
	            // branch.
	            if(!TextUtils.equals(companyId, companyView.getCompanyId())){
	                brancheId=null;
	                tvPoint.setText(R.string.fill_regist_point);
	            }
	            companyId=companyView.getCompanyId();
	        }	        
	        break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the earlier selections stay as they were.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 1:
			String brancheName = data.getStringExtra("branchesName");			
			brancheId = data.getStringExtra("branchesId");
			cityName = data.getStringExtra("cityName");
			if (!TextUtils.isEmpty(brancheName)) {
				tvPoint.setText(brancheName);

			}
			break;
		case 11:
			// When the result carries no image URI, it only checks for a non-empty "files" list
			// extra to update the label; picPath is not changed in that path.
			if (data == null || data.getData() == null) {
			    Bundle bundle = data != null ? data.getExtras() : null;
	            if (bundle != null&&bundle.getStringArrayList("files")!=null) {
	                ArrayList<String> listfile=bundle.getStringArrayList("files");
	                if(!CollectionsUtils.isEmpty(listfile)){
	                    tvsfzhPic.setText("身份证已上传");
	                    tvsfzhPic.setTextColor(getResources().getColor(R.color.red));
	                }
	            }
			 return;

			} 
			Uri originalUri = data.getData();
			if (originalUri == null) {
				return;
			}
			ContentResolver resolver = getContentResolver();
			// Reads the file path behind the content URI from the MediaStore DATA column; a null
			// or empty cursor ends with an error toast.
			String[] proj = { MediaStore.Images.ImageColumns.DATA };
			Cursor cursor = resolver.query(originalUri, proj, null,
					null, null);
			if (cursor == null || cursor.getCount() == 0) {
				DBimUtils.closeCursor(cursor);
				ToastView.showToastShort("图片选择出错");
				return;
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			cursor.moveToFirst();
			String picPathSrc = cursor.getString(column_index);
			// The chosen image is copied to a new app path, and picPath names the copy rather than
			// the gallery file.
			picPath = FileUtils.createNewPicPath();
			FileUtils.copyBitmap(picPathSrc, picPath);
			DBimUtils.closeCursor(cursor);
			if(!TextUtils.isEmpty(picPath)){
			    tvsfzhPic.setText("身份证已上传");   
			    tvsfzhPic.setTextColor(getResources().getColor(R.color.red));
			    }			
			break;
		case 22: {

			// The camera output is copied to a new path, the original capture file is deleted, and
			// picPath then points at the copy.
			picPathSrc = picPath;
			picPath = FileUtils.createNewPicPath();
			FileUtils.copyBitmap(picPathSrc, picPath);
			File temp = new File(picPathSrc);
			if (temp.exists()) {
				temp.delete();
			}
            File file = new File(picPath);
            if (file.exists()) {
                tvsfzhPic.setText("身份证已上传");
                tvsfzhPic.setTextColor(getResources().getColor(R.color.red));
            }
			break;
		}
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCaptcha() {
		// The phone number must be non-empty and pass ToolsUtil.isMobileNO before a code is
		// requested.
		if (TextUtils.isEmpty(etMobile.getText().toString())) {
			ToastView.showToastShort(R.string.please_input_phone);
			return;
		}
		if (!ToolsUtil.isMobileNO(etMobile.getText().toString())) {
			ToastView.showToastShort(R.string.wrong_phone);
			return;
		}
		// Disabled so the request cannot be repeated; it is enabled again on failure or when the
		// countdown reaches 0.
		yzmBtn.setEnabled(false);
		ToastView.showToastShort(R.string.captcha_send);
		userManager.getRegistMessage(etMobile.getText().toString());
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The countdown posts the loop counter boxed as an Integer; only the final value 0
				// causes any change.
				int value = (Integer) msg.obj;
				if (value == 0) {
					yzmBtn.setEnabled(true);
					thread = null;
				}
				break;

			}
		};
	};

	private void startTime() {
		// Starts at most one countdown; thread stays set until the handler clears it at 0.
		if (null == thread) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Counts 59 down to 0, sending 60 messages one second apart: 59 at about 0
						// s and 0 at about 59 s, which re-enables the button.
						for (int i = 59; i >= 0 && !isStop; i--) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = i;
							handler.sendMessage(msg);
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 快速注册
	 */
	private void regist() {
		// Checks run in a fixed order and stop at the first failure, each with its own toast and
		// usually a focus move to the field at fault.
		if (TextUtils.isEmpty(companyId)) {
			ToastView.showToastShort(R.string.please_input_company);
			tvCompany.requestFocusFromTouch();
			return;
		}
		if (TextUtils.isEmpty(brancheId)) {
			ToastView.showToastShort(R.string.please_input_point);
			tvPoint.requestFocusFromTouch();
			return;
		}
		if (TextUtils.isEmpty(etMobile.getText())) {
			ToastView.showToastShort(R.string.please_input_phone);
			etMobile.requestFocusFromTouch();
			return;
		}
		if (TextUtils.isEmpty(etSfzh.getText())) {
			ToastView.showToastShort(R.string.please_input_sfzh);
			etSfzh.requestFocusFromTouch();
			return;
		}
		// ToolsUtil.isIdCard returns an error text to display; the check passes only when that
		// result is the empty literal.
		String cardValidata =ToolsUtil.isIdCard(etSfzh.getText().toString());
		if (cardValidata!="") {
			ToastView.showToastShort(cardValidata);
			etSfzh.requestFocusFromTouch();
			return;
		}
		// picPath is filled by the camera or album flows in onActivityResult.
		if (TextUtils.isEmpty( picPath)) {
			ToastView.showToastShort(R.string.please_input_sfzh_pic);
			return;
		}
		// A code must have been obtained successfully on this screen before registering.
		if (captcha == null) {
			ToastView.showToastShort(R.string.please_get_captcha);
			return;
		}		
		if (TextUtils.isEmpty(etYzm.getText())) {
		    ToastView.showToastShort(R.string.title_fill_in_captcha);
            etYzm.requestFocusFromTouch();
            return;			
		}
		if (TextUtils.isEmpty(etPwd.getText())) {
		    ToastView.showToastShort(R.string.please_input_new_pwd);
			etPwd.requestFocusFromTouch();
			return;
		}
		
		// Only the length is checked: "12345" fails, "123456" passes.
		if (etPwd.getText().length()!=6) {
            TipsDialog tipdialog = new TipsDialog(this,"设置密码须是6位数字！", null,  getPhoneWidthPixels());
            tipdialog.show();
            etPwd.requestFocusFromTouch();
            return;
        }
		
		if (TextUtils.isEmpty(etRpwd.getText())) {
			ToastView.showToastShort(R.string.please_input_rpassword);
			etRpwd.requestFocusFromTouch();
			return;
		}
		if (etRpwd.getText().length()!=6) {
            TipsDialog tipdialog = new TipsDialog(this,"设置密码须是6位数字！", null,  getPhoneWidthPixels());
            tipdialog.show();
            etRpwd.requestFocusFromTouch();
            return;
        }
		
		// Password and confirmation must match exactly; on a mismatch focus returns to the first
		// password field.
		if (!TextUtils.equals(etPwd.getText().toString(), etRpwd.getText()
				.toString())) {
			ToastView.showToastShort(R.string.please_input_passworsure);
			etPwd.requestFocusFromTouch();
			return;
		}
		// The phone format is checked again because the field may have been edited after the code
		// was requested.
		if (!ToolsUtil.isMobileNO(etMobile.getText().toString())) {
            ToastView.showToastShort(R.string.wrong_phone);
            return;
        }
		// This does not register directly. It uploads the ID photo first, and the registration
		// request goes out from onSuccess once the upload result (REQ_TYPEINT_UPLOAD_IDENTIFY)
		// reports a non-empty UploadUrl.
		userManager.uploadIdentify(picPath);
	}

	/**
	 * When a location arrives with error code 0, this sends the registration with the local
	 * picPath instead of an uploaded URL; any other result only shows a failure toast.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0){
            userManager.regist(companyId,tvCompany.getText().toString(), brancheId,tvPoint.getText().toString(), "",
                    etMobile.getText().toString(), etYzm.getText().toString(),
                    etName.getText().toString(), etSfzh.getText().toString(),
                    picPath, cityName,etPwd.getText().toString());
         }else{
            ToastView.showToastShort("定位失败,无法注册！");
        }
    }	
	
	/**
	 * The plain LocationListener callbacks are kept empty; only the AMap callback above acts.
	 */
	@Override
	public void onLocationChanged(Location location) {}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	/**
	 * Unregisters this listener and destroys the proxy; onPause and onDestroy both call it.
	 */
	public void deactivate() {
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}
    /**
     * The register button is enabled exactly when the agreement box is checked.
     */
    private void updateBtnState() {
      registBtn.setEnabled(rdstatement.isChecked() ? true : false);
    }
}
