/*
 * Shows and edits a courier's account profile, including avatar, company, branch, service details
 * and delivery scope, and saves the changes through UserManager. onCreate binds the views, fills
 * them from the cached UserInfo, and refreshes the locally stored company list. onClick routes
 * every tap, including those from the photo dialog and company picker, and launches sub-screens
 * with numeric request codes that onActivityResult later matches. The selected company and branch
 * live in fields shared by the picker callbacks, save and updateUserInfo. The server's responses
 * come back through onSuccess and onError, keyed by reqTypeInt.
 */
package com.mimetec.courier.activity.leftmenu;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CollectionsUtils;
import com.common.util.FileUtils;
import com.common.view.ActivityTitle;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.activity.leftmenu.bean.UploadCourierFaceResBean;
import com.mimetec.courier.activity.login.bean.BranchesInfo;
import com.mimetec.courier.activity.login.bean.CompanyListData;
import com.mimetec.courier.activity.login.bean.CompanyResBean;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.activity.login.dao.CompanyListDao;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.db.DBimUtils;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.util.ImageUtils;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.PhotoDialog;
import com.mimetec.courier.view.SelectCompanyView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the click listener for its own views, the photo dialog and the company picker, and as
 * the callback for every UserManager request it starts.
 */
public class AccountActivity extends BaseActivity{
	private ImageView ivHead;
	private TextView tvNickName, etMobile,etIDCard, etLicense, tvCompany,tvBranches,tvServer,tvScope;
	/**
	 * Seeded from the cached user info in findView, replaced by the company picker, and read by
	 * save and updateUserInfo; the branches screen needs it to be non-null.
	 */
	private CompanyListData selectCompany;
	/**
	 * Seeded in findView, set from the branches screen result (request 1), and set back to null
	 * when a different company is chosen.
	 */
	private BranchesInfo selectBranche;
	private ImageButton ibBtn;
	/**
	 * Created on the first tap on the head row and reused after that; its two buttons report back
	 * to onClick.
	 */
	private PhotoDialog dialog;
	private ActivityTitle acTitle;
	private UserManager manager;
	/**
	 * Created on the first company tap in edit mode and kept for reuse, so it keeps its state
	 * between openings.
	 */
	private SelectCompanyView companyView;
	/**
	 * Path of the cropped avatar written by setPicToView; it is null when writing the PNG throws.
	 */
	private String photoPath;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		findView();
		listener();
		// Created after findView and listener, with this activity as both context and result
		// callback, so callbacks can already touch the bound views.
		manager = new UserManager(this, this);
		// The company list request's result is handled in onSuccess/onError under
		// REQ_TYPEINT_COMPANY_LIST.
		manager.getCompanyList();
	}
	
	/**
	 * Binds the views, shows the title's right button (view mode), and copies the cached UserInfo
	 * into the text views and into the company and branch selections.
	 */
	private void findView(){
		acTitle=(ActivityTitle)findViewById(R.id.layoutTitle);
		acTitle.initBtnTitleRight().setOnClickListener(this);
		acTitle.initBtnTitleRight().setVisibility(View.VISIBLE);
		ivHead=(ImageView)findViewById(R.id.account_activity_head);
		tvNickName=(TextView)findViewById(R.id.account_activity_nickname);
		etMobile=(TextView)findViewById(R.id.account_activity_mobile);
		etIDCard=(TextView)findViewById(R.id.account_activity_idcard);
		etLicense=(TextView)findViewById(R.id.account_activity_license);
		tvCompany=(TextView)findViewById(R.id.account_activity_company);
		tvBranches=(TextView)findViewById(R.id.account_activity_branches);
		tvServer=(TextView)findViewById(R.id.account_activity_server);
		tvScope=(TextView)findViewById(R.id.account_activity_scope);
		ibBtn=(ImageButton)findViewById(R.id.account_activity_btn);
		UserInfo userinfo=ShareInfo.getUserInfo();
		if(userinfo!=null){
			ImageLoader.getInstance().displayImage(userinfo.UserPicUrl, ivHead,ImageUtils.getOptionsHead90());
			tvNickName.setText(userinfo.NickName);
			etMobile.setText(userinfo.Account);
			etIDCard.setText(userinfo.IdentifyCode);
			etLicense.setText(userinfo.LicenseNO);
			tvCompany.setText(userinfo.Company);
			tvBranches.setText(userinfo.OnLineStore);
			// Service details are shown only when they contain more than whitespace; otherwise the
			// layout's default text stays in place.
			if(!TextUtils.isEmpty(userinfo.ServiceDetails)&&!TextUtils.isEmpty(userinfo.ServiceDetails.trim())){
				tvServer.setText(userinfo.ServiceDetails);
			}
			if(!TextUtils.isEmpty(userinfo.ScopeOfDelivery)){
				tvScope.setText(userinfo.ScopeOfDelivery);
			}
			// Building selections from the stored ids lets save succeed without re-picking a
			// company and branch; an empty id leaves the selection null, so save will ask for it.
			if(!TextUtils.isEmpty(userinfo.CompanyId)){
				selectCompany=new CompanyListData();
				selectCompany.companyId=userinfo.CompanyId;
				selectCompany.companyName=userinfo.Company;
			}
			if(!TextUtils.isEmpty(userinfo.OnLineStoreId)){
				selectBranche=new BranchesInfo();
				selectBranche.branchesId=userinfo.OnLineStoreId;
				selectBranche.branchesName=userinfo.OnLineStore;
			}
		}
	}
	
	private void listener(){
		ibBtn.setOnClickListener(this);
		findViewById(R.id.account_activity_company_layout).setOnClickListener(this);
		findViewById(R.id.account_activity_branches_layout).setOnClickListener(this);
		findViewById(R.id.account_activity_server_layout).setOnClickListener(this);
		findViewById(R.id.account_activity_scope_layout).setOnClickListener(this);
		findViewById(R.id.account_activity_impression_layout).setOnClickListener(this);
		findViewById(R.id.account_activity_head_layout).setOnClickListener(this);
		findViewById(R.id.account_activity_pwd_layout).setOnClickListener(this);
	}

	/**
	 * Each response is handled by its request type; a response counts as successful only if its
	 * bean is non-null and isSuccess() is true, and otherwise the server message or a fixed
	 * fallback text is toasted.
	 */
	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_EDIT_ACCOUNT_INFO:
			BaseResBean resbean=(BaseResBean)object;
			if(resbean!=null&&resbean.isSuccess()){
				if(!TextUtils.isEmpty(resbean.getMsgInfo())){
					ToastView.showToastShort(resbean.getMsgInfo());
				}else{
					ToastView.showToastShort("保存成功");
				}
				// The cached user info is updated from the still-live views before the screen
				// closes.
				updateUserInfo();
				finish();
			}else{
				if(resbean!=null&&!TextUtils.isEmpty(resbean.getMsgInfo())){
					ToastView.showToastShort(resbean.getMsgInfo());
				}else{
					ToastView.showToastShort("保存失敗");
				}
			}
			break;
		case UserManager.REQ_TYPEINT_UPLOAD_COURIER_FACE:
			UploadCourierFaceResBean ucfresbean=(UploadCourierFaceResBean)object;
			// Success also needs a non-empty PicUrl, because that URL is both displayed and stored
			// as the new avatar.
			if(ucfresbean!=null&&ucfresbean.isSuccess()&&ucfresbean.data!=null&&!TextUtils.isEmpty(ucfresbean.data.PicUrl)){
				if(!TextUtils.isEmpty(ucfresbean.getMsgInfo())){
					ToastView.showToastShort(ucfresbean.getMsgInfo());
				}else{
					ToastView.showToastShort("头像修改成功");
				}
				ImageLoader.getInstance().displayImage(ucfresbean.data.PicUrl, ivHead,ImageUtils.getOptionsHead90());
				UserInfo userInfo = ShareInfo.getUserInfo();
				if (userInfo == null) {
					userInfo = new UserInfo();
				}
				// Only the picture URL changes on the cached user; if no user was cached, a new
				// UserInfo holding just this URL is saved.
				userInfo.UserPicUrl = ucfresbean.data.PicUrl;
				ShareInfo.setUserInfo(userInfo);
				// Observers registered on this URI are notified so they can reload the avatar from
				// the updated cache.
				getContentResolver().notifyChange(ShareConf.URI_REFLESH_MY_HEAD, null); 
			}else{
				if(ucfresbean!=null&&!TextUtils.isEmpty(ucfresbean.getMsgInfo())){
					ToastView.showToastShort(ucfresbean.getMsgInfo());
				}else{
					ToastView.showToastShort("头像修改失败");
				}
			}
			break;
		case UserManager.REQ_TYPEINT_COMPANY_LIST:
			CompanyResBean cbean=(CompanyResBean)object;
			if(cbean!=null&&cbean.isSuccess()){
				// The stored list is cleared and rewritten only when the server returns entries;
				// an empty list keeps the previous cache.
				if(!CollectionsUtils.isEmpty(cbean.data)){
					CompanyListDao.clearCompanyList();
					CompanyListDao.createCompanyList(cbean.data);
				}
			}else{
				if(cbean!=null&&!TextUtils.isEmpty(cbean.getMsgInfo())){
					ToastView.showToastShort(cbean.getMsgInfo());
				}else{
					ToastView.showToastShort("获取公司列表失败!");
				}
			}
			break;
		
			
		}
	}

	/**
	 * On failure every request type casts to BaseResBean and shows its message, or a fixed
	 * fallback when there is none.
	 */
	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_EDIT_ACCOUNT_INFO:
			BaseResBean resbean=(BaseResBean)object;
			if(resbean!=null&&!TextUtils.isEmpty(resbean.getMsgInfo())){
				ToastView.showToastShort(resbean.getMsgInfo());
			}else{
				ToastView.showToastShort("保存失敗");
			}
			break;
		case UserManager.REQ_TYPEINT_UPLOAD_COURIER_FACE:
			BaseResBean ucfresbean=(BaseResBean)object;
			if(ucfresbean!=null&&!TextUtils.isEmpty(ucfresbean.getMsgInfo())){
				ToastView.showToastShort(ucfresbean.getMsgInfo());
			}else{
				ToastView.showToastShort("头像修改失败");
			}
			break;
		case UserManager.REQ_TYPEINT_COMPANY_LIST:
			BaseResBean cBean=(BaseResBean)object;
			if(cBean!=null&&!TextUtils.isEmpty(cBean.getMsgInfo())){
				ToastView.showToastShort(cBean.getMsgInfo());
			}else{
				ToastView.showToastShort("获取公司列表失败!");
			}
			break;
			
		}
	}

	/**
	 * Returns no pre-execution value for any request.
	 */
	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Edit mode means the title's right button is hidden, which happens only after it is
		// tapped (the btnTitleRight case). Company, branch, service and scope rows react only in
		// edit mode.
		boolean editMode=acTitle.initBtnTitleRight().getVisibility()==View.GONE?true:false;
		Intent intent;
		switch (v.getId()) {
		// The avatar, password and impression rows work in both modes.
		case R.id.account_activity_head_layout:
			if (dialog == null) {
				dialog = new PhotoDialog(this, this,getPhoneWidthPixels());
			}
			dialog.show();
			break;
		case R.id.account_activity_company_layout:
			if(editMode){
				if(companyView==null){
					companyView=new SelectCompanyView(this, this, null);
				}
				companyView.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.account_activity_branches_layout:
			if(editMode){
				// A branch belongs to a company, so without a company the user is prompted and the
				// branch screen is not opened.
				if(selectCompany==null){
					ToastView.showToastShort(R.string.please_input_company);
					tvCompany.requestFocusFromTouch();
				}else{
					intent=new Intent(this,BranchesActivity.class);
					intent.putExtra("companyId", selectCompany.companyId);
					// Request code 1 is matched in onActivityResult, which reads the "branche"
					// extra.
					startActivityForResult(intent, 1);
				}
			}
			break;
		case R.id.account_activity_server_layout:
			if(editMode){
				intent=new Intent(this,ServerActivity.class);
				// The current text, which may be the default placeholder, is passed so the editor
				// starts from it; the result returns under code 2 in the "data" extra.
				intent.putExtra("content", tvServer.getText());
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.account_activity_scope_layout:
			if(editMode){
				intent=new Intent(this,ScopeActivity.class);
				intent.putExtra("content", tvScope.getText());
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.account_activity_pwd_layout:
			intent=new Intent(this,ModifyPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.account_activity_impression_layout://形象
			intent=new Intent(this,ImpressionActivity.class);
			startActivity(intent);
			break;
		case R.id.account_activity_btn:
			save();
			break;
		// Hiding the title button switches to edit mode and shows the save button.
		case R.id.btnTitleRight:
			acTitle.initBtnTitleRight().setVisibility(View.GONE);
			ibBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.photo_dialog_take_photo:
			if (dialog != null) {
				dialog.dismiss();
			}
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			picPath = FileUtils.createNewPicPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
			startActivityForResult(intent, 22);
			break;
		case R.id.photo_dialog_album:
			if (dialog != null) {
				dialog.dismiss();
			}
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request 11 handles both a content URI result and a "files" extras list.
			startActivityForResult(intent, 11);
			break;
		case R.id.select_company_view_cancel:
			if (companyView != null) {
				companyView.dismiss();
			}
			break;
		case R.id.select_company_view_submit:
			if (companyView != null) {
				companyView.dismiss();
				CompanyListData companyData = companyView.getCompany();
				if (companyData != null) {
					//公司选择变更
					if(selectCompany!=null&&!TextUtils.equals(companyData.companyId, selectCompany.companyId)){
						selectBranche=null;//网点清空
						tvBranches.setText(R.string.not_set);
					}
					selectCompany = companyData;
					tvCompany.setText(selectCompany.companyName);
				}
			}
			break;
		
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed sub-screens change nothing.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// Cropping starts only if the camera actually created the file at picPath.
			case 22: // 拍照
				File file = new File(picPath);
				if (file.exists()) {
					startPhotoZoom(Uri.fromFile(new File(picPath)));
				}
				break;
			case 11:// 相册选择回调
				// The content URI is turned into a file path by reading the first row's DATA
				// column; a null or empty cursor is closed and reported as an error.
				if (data != null && data.getData() != null) {
					Uri originalUri = data.getData();
					if (originalUri != null) {
						ContentResolver resolver = getContentResolver();
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = resolver.query(originalUri, proj, null, null, null);
						// 判断cursor是否为null或者cursor中的游标是否为0
						if (cursor == null || cursor.getCount() == 0) {
							DBimUtils.closeCursor(cursor);
							ToastView.showToastShort("图片选择出错");
						} else {
							// 游标定在第一位
							int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String str = cursor.getString(columnIndex);
							DBimUtils.closeCursor(cursor);
							if (!TextUtils.isEmpty(str)) {
								startPhotoZoom(Uri.fromFile(new File(str)));
							}
						}
					}
				} else {
					Bundle bundle = data.getExtras();
					// When no URI is given, the first path in the "files" string list is cropped.
					if (bundle != null && bundle.getStringArrayList("files") != null) {
						ArrayList<String> listfile = bundle.getStringArrayList("files");
						if (!CollectionsUtils.isEmpty(listfile)) {
							startPhotoZoom(Uri.fromFile(new File(listfile.get(0))));
						}
					}
				}
				break;
			// The crop result carries the bitmap in its extras because the crop intent asks for
			// return-data.
			case 33: // 处理结果
				if (data != null) {
					setPicToView(data);
				}
				break;
			case 1:
				// A null branch leaves the previous selection and text in place.
				BranchesInfo branche = (BranchesInfo)data.getSerializableExtra("branche");
				if(branche!=null){
					selectBranche=branche;
					tvBranches.setText(selectBranche.branchesName);
				}
				break;
			case 2:
				String server=data.getStringExtra("data");
				tvServer.setText(server);
				break;
			case 3:
				String scope=data.getStringExtra("data");
				tvScope.setText(scope);
				break;
			}
		
			}
	}
	
	/**
	 * Checks the company, then the branch, before building the request; a missing one toasts a
	 * prompt and nothing is sent.
	 */
	private void save(){
		if(selectCompany==null){
			ToastView.showToastShort("请选择公司！");
		}else{
			if(selectBranche==null){
				ToastView.showToastShort("请选择网点！");
			}else{
				UserInfo userInfo = ShareInfo.getUserInfo();
				String CompanyId = "";
				String OnLineStoreId = "";
				String CompanyName = "";
				String OnLineStoreName = "";
				String ServiceDetails = tvServer.getText().toString();
				String ScopeOfDelivery = tvScope.getText().toString();
				if (userInfo != null) {
					CompanyId = userInfo.CompanyId;
					CompanyName = userInfo.Company;
					OnLineStoreId = userInfo.OnLineStoreId;
					OnLineStoreName = userInfo.OnLineStore;
					// The placeholder text is sent as an empty string, but only when a cached user
					// exists; without one the displayed text is sent as it is.
					if (TextUtils.equals(ServiceDetails, "未设置")) {
						ServiceDetails = "";
					}
					if (TextUtils.equals(ScopeOfDelivery, "未设置")) {
						ScopeOfDelivery = "";
					}
				}
				// Both selections are non-null at this point, so the chosen company and branch
				// always override the cached values.
				if (selectCompany != null) {
					CompanyId = selectCompany.companyId;
					CompanyName = selectCompany.companyName;
				}
				if (selectBranche != null) {
					OnLineStoreId = selectBranche.branchesId;
					OnLineStoreName = selectBranche.branchesName;
				}
				// A selection can still carry an empty id, so the ids are checked again before
				// sending.
				if (TextUtils.isEmpty(CompanyId)) {
					ToastView.showToastShort("请选择公司！");
				} else {
					if (TextUtils.isEmpty(OnLineStoreId)) {
						ToastView.showToastShort("请选择网点！");
					} else {
						manager.editAccountInfo(CompanyId, OnLineStoreId,CompanyName,
								OnLineStoreName, ServiceDetails, ScopeOfDelivery);
					}
				}
			}//end selectBranche
		}//end selectCompany  
	}
	
	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// Requests a square crop (aspect 1:1) scaled to 300 by 300 pixels, with the bitmap
		// returned in the result extras under "data"; the result arrives as request 33.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 33);
	}

	/**
	 * Writes the returned bitmap as a PNG to a new head-picture path, deleting any file already
	 * there, then uploads that path. The upload runs in finally, so it is called even if writing
	 * failed, and in that case photoPath is null.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap headBitmap = extras.getParcelable("data");
			if (headBitmap != null) {
				//设置头像
				FileOutputStream fos = null;
				try {
					photoPath = FileUtils.createNewHeadPicPath();
					File fileHead = new File(photoPath);
					if (fileHead.exists()) {
						fileHead.delete();
					}

					fos = new FileOutputStream(fileHead);
					headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					photoPath = null;
				} finally {
					if (fos != null) {

						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
					manager.uploadCourierFace(photoPath);
				}
			
			}
		}

	}
	
	/**
	 * Copies the saved edits into the cached user info after a successful save. Unlike save,
	 * placeholder text here falls back to the stored service and scope values, and a missing
	 * selection makes its id empty.
	 */
	private void updateUserInfo() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		String CompanyId = "";
		String OnLineStoreId = "";
		String CompanyName = "";
		String OnLineStoreName = "";
		String ServiceDetails = tvServer.getText().toString();
		String ScopeOfDelivery = tvScope.getText().toString();
		if (userInfo != null) {
			CompanyName = userInfo.Company;
			OnLineStoreName = userInfo.OnLineStore;
			if (TextUtils.equals(ServiceDetails, "未设置")) {
				ServiceDetails = userInfo.ServiceDetails;
			}
			if (TextUtils.equals(ScopeOfDelivery, "未设置")) {
				ScopeOfDelivery = userInfo.ScopeOfDelivery;
			}
		}
		if (selectCompany != null) {
			CompanyId = selectCompany.companyId;
			CompanyName = selectCompany.companyName;
		}
		if (selectBranche != null) {
			OnLineStoreId = selectBranche.branchesId;
			OnLineStoreName = selectBranche.branchesName;
		}
		
		userInfo.CompanyId= CompanyId;
		userInfo.Company= CompanyName;
		userInfo.OnLineStoreId=OnLineStoreId;
		userInfo.OnLineStore=OnLineStoreName;
		userInfo.ServiceDetails=ServiceDetails;
		userInfo.ScopeOfDelivery=ScopeOfDelivery;
		ShareInfo.setUserInfo(userInfo);
	}
}
