/*
 * Shows the signed-in user's nickname and avatar and lets the user replace the avatar from the
 * camera or a gallery picker. Tapping the avatar row opens a chooser; the choice passes through a
 * runtime permission check and then launches the camera (request code 1) or the gallery screen
 * (request code 2). onActivityResult turns the result into a local file path, optionally
 * downscaling and rotating camera photos on a background task, and passes it to uploadImageFile,
 * whose success chains into submitAvatar with the returned image id. The loading dialog field is
 * shared by all of these steps and is dismissed only by an upload failure or by submitAvatar's
 * callbacks. Pending requests and the background task are torn down in onDestroyView.
 */
package com.lorneza.app.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.dlb.app.R;

import app.core.AccountManager;
import app.image.ImageLoader;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.ActionAdapter;
import app.util.GalleryUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.more.GalleryFragment;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.UploadResult;
import com.lorneza.app.model.user.ChangeAvatar;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.FileUtils;

@NBSInstrumented
public class UserInfoFragment extends BaseContentFragment {
	/**
	 * Created in onCreate, so it is ready before initViews reads the current user; also supplies
	 * the token and uid for the requests.
	 */
	public AccountManager userManager;

	public TextView nicknameView;
	public ImageView avatarView;

	/**
	 * Keeps the request subscriptions so onDestroyView can drop all of them at once.
	 */
	public RxApiRequest apiRequest;
	public BackgroundTask backgroundTask;
	/**
	 * When true, camera photos are decoded, downsampled and rotated off the main thread before
	 * upload; when false the raw capture file is uploaded directly.
	 */
	public boolean compressCameraImage=true;

	/**
	 * Null means no loading dialog is showing; every dismiss resets it to null so the next image
	 * result creates a fresh one.
	 */
	public CommonLoadingDialog loadingDialog;
	/**
	 * Built once on first denial and reused for later denials.
	 */
	public CommonBigAlertDialog warningDialog;

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void findViews(View rootView) {
		nicknameView = rootView.findViewById(R.id.bw6);
		avatarView = rootView.findViewById(R.id.yu);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setTitle(getString(R.string.ba1));
		findViewById(R.id.agh).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				showImageSourceDialog();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		findViewById(R.id.agi).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				setContentFragment(UserModifyNicknameFragment.class,null);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});


		// With no user, both views keep their layout defaults. A null nickname falls back to the
		// mobile number; an empty nickname is shown as it is.
		if(userManager.getUser()!=null){
			if(userManager.getUser().getNickname()==null){
				nicknameView.setText(userManager.getUser().getMobile());
			}else{
				nicknameView.setText(userManager.getUser().getNickname());
			}
			// The avatar is loaded only when a URL exists; otherwise the layout image stays.
			if(userManager.getUser().getHead_portrait()!=null) {
				ImageLoader.getInstance().loadWithPlaceholder(userManager.getUser().getHead_portrait(), R.mipmap.dw, avatarView);
			}
		}

		findViewById(R.id.bvi).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// Opens an in-app web page whose absolute URL is built from this relative path.
				WebUtils.openWeb(getActivity(),getString(R.string.b8j), UrlBuilder.buildMobileUrl("app-h5/module/my_unsubscribe.html"),false);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews must run before initViews, because initViews writes to the view fields it
		// fills.
		findViews(getView());
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult "+data);
		// request code 1: camera capture, 2: gallery pick
		if(requestCode==1){
			if (resultCode == Activity.RESULT_OK) {
				// The capture intent wrote to this same temp file name in openCamera, so the path
				// is rebuilt here instead of being read from data, which may be null for camera
				// results.
				final String cameraImagePath = GalleryUtils.getTempFile(getActivity(),"temp_camera.jpg").getAbsolutePath();

				if (compressCameraImage) {
					// The dialog is shown only while the fragment is usable; making it
					// non-cancelable keeps it up until the upload chain finishes or fails.
					if (this.isEnable()) {
						if (loadingDialog == null) {
							loadingDialog = CommonLoadingDialog.show(getActivity(), getString(R.string.wc));
						}
						loadingDialog.setCancelable(false);
					}

					backgroundTask.execute(new BackgroundTask.TaskCallback<String>() {
						@Override
						public String call(String param) {
							// Decodes at roughly 800x800 with a budget of 1024*1024*5 = 5,242,880
							// bytes, fixes the EXIF rotation, deletes the original capture and
							// writes the result to a new file whose path is returned.
							Bitmap bitmap = GalleryUtils.decodeSampledBitmap(cameraImagePath, 800, 800, 1024 * 1024 * 5);
							int degree = GalleryUtils.getBitmapDegree(cameraImagePath);
							if (degree != 0) bitmap = GalleryUtils.rotateBitmap(bitmap, degree);
							FileUtils.deleteFile(cameraImagePath);
							String path = GalleryUtils.saveBitmapToFile(getActivity(), bitmap);
							bitmap.recycle();
							return path;
						}

						@Override
						public void result(String path) {
							// The fragment may have gone away while decoding, so the upload starts
							// only if it is still usable.
							if (UserInfoFragment.this.isEnable()) {
								Log.d("IMAGE_FROM_CAMERA " + path);
								uploadImageFile(path);
							}
						}
					});
				} else {
					// In this branch no loading dialog is shown before the upload starts.
					uploadImageFile(cameraImagePath);
				}
			}
		} else if(requestCode==2){
			if (resultCode == Activity.RESULT_OK){
				if (this.isEnable()) {
					if (loadingDialog == null) {
						loadingDialog = CommonLoadingDialog.show(getActivity(), getString(R.string.wc));
					}
					loadingDialog.setCancelable(false);
				}
				// The picked file's path comes back in the "DATA_GALLERY_PICK" extra.
				final String imagePath=data.getStringExtra("DATA_GALLERY_PICK");
				Log.d("IMAGE_FROM_PHOTOS "+imagePath);
				uploadImageFile(imagePath);
			}
		}
	}

	// PERMISSION ------------------------------------------------------------------------------------------------------
	public final boolean checkAndRequestPermission(String permission) {
		// If already granted, opens the matching source at once and returns true; otherwise asks
		// for the permission with code 1 and returns false, and onRequestPermissionsResult
		// continues the flow. Permissions other than storage and camera open nothing.
		if (PermissionChecker.checkSelfPermission(getActivity(), permission)==PackageManager.PERMISSION_GRANTED) {
			if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				openGallery();
			} else if (permission.equals(Manifest.permission.CAMERA)) {
				openCamera();
			}
			return true;
		} else {
			requestPermissions(new String[]{permission}, 1);
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (1 == requestCode) {
			// Empty arrays mean the request was interrupted; this is treated as a denial.
			if (grantResults.length == 0 || permissions.length == 0) {
				showPermissionDeniedDialog();
				return;
			}
			// Only the first entry is checked, because each request asks for a single permission.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					openGallery();
				} else if (permissions[0].equals("android.permission.CAMERA")) {
					openCamera();
				}
				return;
			}
			showPermissionDeniedDialog();
		}
	}

	public final void showPermissionDeniedDialog() {
		if (warningDialog == null) {
			warningDialog = CommonBigAlertDialog.creatDialog(getContext());
			warningDialog.setTitle(R.string.zv);
			warningDialog.setMessage(R.string.qw);
			warningDialog.setRightButtonInfo(getString(R.string.a49), new CommonBigAlertDialog.OnButtonClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					if (isEnable()) {
						try {
							Intent intent = new Intent();
							// Sends the user to this app's system details page, where the
							// permission can be granted by hand; if no activity handles it, a
							// toast is shown instead.
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.e(TAG, "ActivityNotFoundException", e);
							showToast(R.string.vn);
						}
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}
		warningDialog.show();
	}

	// UTILS -----------------------------------------------------------------------------------------------------------

	public final void openGallery() {
		// The gallery screen is hosted by DynamicActivity, which receives the fragment class name
		// and its args bundle; request code 2 routes the result to the gallery branch of
		// onActivityResult.
		Intent intent = new Intent(getContext(),DynamicActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("action","APP.ACTION_PICK");
		intent.putExtra("class", GalleryFragment.class.getName());
		intent.putExtra("args", bundle);
		startActivityForResult(intent, 2);
	}

	public final void openCamera(){
		try {
			// The authority packageName + ".fileprovider" must match a FileProvider declared by
			// the app, or getUriForFile throws and the capture never starts.
			Uri imageUri=FileProvider.getUriForFile(getContext(),getContext().getPackageName()+".fileprovider",
					GalleryUtils.getTempFile(getActivity(),"temp_camera.jpg"));
			Log.d("uri="+imageUri);
			final Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
			startActivityForResult(intent, 1);
		}  catch (Exception e) {
			// Any failure is only logged, so the user gets no feedback.
			Log.e(TAG,"getFromCamera",e);
		}
	}

	public final void showImageSourceDialog() {

		ActionAdapter adapter = new ActionAdapter(getContext());
		List<Action> list = new ArrayList<>();
		// The list order sets the positions: camera is 0, and onItemClick treats any other
		// position as the gallery.
		list.add(new Action("camera",getString(R.string.bgi)));
		list.add(new Action("photos",getString(R.string.bgs)));
		adapter.addAll(list);
		final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
		dialog.setTitle(null);
		dialog.setListViewInfo(adapter, new CommonBigAlertDialog.OnDialogItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				dialog.dismiss();
				if(position==0){
					// The dialog is dismissed first, so the permission prompt or launched screen
					// is not covered by it.
					checkAndRequestPermission(Manifest.permission.CAMERA);
				}else {
					checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public final void uploadImageFile(String filePath) {
		final String path = filePath.replace("file://", "");

		// The token and image file are wrapped by ApiRetrofit into the upload call. On success the
		// loading dialog stays up, because the chain continues into submitAvatar.
		apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(),ApiService.class).fileUpload(ApiRetrofit.fromString(userManager.getToken()),ApiRetrofit.fromImage("file",path)), true, new OnDataLoader<UploadResult>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(UploadResult data) {
				// If the fragment is no longer usable, the avatar is not submitted and the dialog
				// is left as it is.
				if(isEnable()) {
					submitAvatar(data.getImage_id());
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if(isEnable()) {
					if (loadingDialog != null) loadingDialog.dismiss();
					loadingDialog=null;
					showToast(errorMessage);
				}
			}
		});
	}

	public final void submitAvatar(String imageId) {
		// Sends the token, the fixed argument "2" and the uploaded image id to modifyUserInfo.
		apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
						.modifyUserInfo(userManager.getToken(),"2",imageId), true,
				new OnDataLoader<ChangeAvatar>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ChangeAvatar data) {
						if (isEnable()) {
							if (loadingDialog != null) loadingDialog.dismiss();
							loadingDialog = null;
							// Updates the cached user's avatar URL before reloading the view, so
							// later reads of the user see the new image.
							userManager.getUser().setHead_portrait(data.getHead_portrait());
							ImageLoader.getInstance().loadWithPlaceholder(data.getHead_portrait(), R.mipmap.dw, avatarView);
							showToast(getString(R.string.bze, "\u5934\u50cf"));
							// Stores false under the key uid + "_Warning"; for uid 42 the key is
							// "42_Warning".
							getSession().saveBoolean(userManager.getUid() + "_Warning", false);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (isEnable()) {
							if (loadingDialog != null) loadingDialog.dismiss();
							loadingDialog = null;
							showToast(errorMessage);
						}
					}
				});
	}

	// LIFECYCLE -------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Tracing calls bracket each lifecycle super call so the monitoring library can time it.
		NBSTraceEngine.startTracingInFragment(UserInfoFragment.class.getName());
		super.onCreate(savedInstanceState);
		userManager = AccountManager.get(getActivity());
		apiRequest = new RxApiRequest();
		backgroundTask = new BackgroundTask();
		NBSFragmentSession.fragmentOnCreateEnd(UserInfoFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(UserInfoFragment.class.getName(), "com.lorneza.app.fragment.user.UserInfoFragment", container);
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.hg, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(UserInfoFragment.class.getName(), "com.lorneza.app.fragment.user.UserInfoFragment");
		return view;
	}

	@Override
	public void onDestroyView() {
		// Dropping subscriptions and cancelling the background task here stops callbacks from
		// touching views after they are destroyed; the null checks cover a view torn down before
		// onCreate finished.
		if (apiRequest != null) {
			apiRequest.unAllSubscription();
		}
		if (backgroundTask != null) {
			backgroundTask.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(UserInfoFragment.class.getName(),isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(UserInfoFragment.class.getName(), "com.lorneza.app.fragment.user.UserInfoFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(UserInfoFragment.class.getName(), "com.lorneza.app.fragment.user.UserInfoFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(UserInfoFragment.class.getName(), "com.lorneza.app.fragment.user.UserInfoFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(UserInfoFragment.class.getName(), "com.lorneza.app.fragment.user.UserInfoFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserInfoFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
