/*
 * Runs a screen for writing and publishing a post about a stock, made of free text, inline stock
 * labels, emoji and up to nine images. Lifecycle setup builds the helpers in onCreate, then
 * onActivityCreated binds views, wires listeners and inserts the stock passed in the arguments as
 * the first label. Images come from the camera or the gallery, and stocks come from a search
 * screen; each source returns through onActivityResult under request code 1, 2 or 3. Submitting
 * uploads every image, collects the returned URLs, and publishes once all of them are in. A
 * text-only post is published directly. The host activity finishes with the created article as its
 * result.
 */
package com.lorneza.app.fragment.quote;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.ActionAdapter;
import app.util.GalleryUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.PostImageAdapter;
import com.lorneza.app.fragment.more.GalleryFragment;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.UploadResult;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.editText.SpXEditText;
import com.lorneza.app.view.editText.SpanChangedWatcher;
import com.lorneza.app.view.editText.StockLabelSpan;
import com.lorneza.app.view.recyleview.DividerItemDecoration;
import com.lorneza.app.view.toast.UniversalToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.FaceStore;
import mobi.brisatia.mobile.sdk.chat.view.FacePaneView;
import mobi.brisatia.mobile.utils.FileUtils;

/**
 * 发表观点
 */
@NBSInstrumented
public class PostViewsFragment extends BaseContentFragment implements View.OnClickListener {
    public SpXEditText editText;
    /**
     * Holds local image URIs plus the "addTag" placeholder entry, which stays last while fewer
     * than nine entries are present and is what the user taps to add more.
     */
    public PostImageAdapter imageAdapter;
    public RecyclerView recyclerView;
    public ViewGroup faceContainer;//表情面板容器
    public FacePaneView facePane;

    public AccountManager userManager;
    /**
     * Shared by all parallel uploads of one submit: the first upload opens it and the last success
     * or any failure dismisses it and sets it back to null.
     */
    public CommonLoadingDialog loadingDialog;
    public BackgroundTask backgroundTask;
    public RxApiRequest apiRequest;
    public TextWatcher textWatcher;
    /**
     * Read from the arguments in onCreate; its symbol and exchange are sent as the post's main
     * stock, and it is also inserted as the first label.
     */
    public Stock stock;
    public InputMethodManager inputMethodManager;
    //存储选择的股票id --> 股票对象
    public LinkedHashMap<String, Stock> selectedStocks = new LinkedHashMap<>();

    @Override
    public void findViews(View container) {
        recyclerView = container.findViewById(R.id.ais);
        editText = container.findViewById(R.id.no);
        faceContainer = container.findViewById(R.id.p9);
        facePane = container.findViewById(R.id.a2y);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after findViews and initViews, because inserting the label needs editText to exist.
        addStock(stock);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aqh);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.HORIZONTAL,
                R.drawable.hk));
        // Seeds the list with only the placeholder, so the first tap opens the image source
        // dialog.
        imageAdapter.addItem("addTag");
        imageAdapter.setListener(new PostImageAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(int position) {
                if (TextUtils.equals(imageAdapter.getItem(position), "addTag")) {
                    showImageSourceDialog();
                }
            }

            @Override
            public void onDelete(int position) {
                removeImage(position);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.e(TAG, "hasFocus: "+hasFocus );
                 // Hides the emoji pane when the text field regains focus, so the pane and the
                 // keyboard are not shown at the same time.
                 if (faceContainer.isShown() && hasFocus){
                     faceContainer.setVisibility(View.GONE);
                 }
            }
        });

        facePane.setFaceStore(FaceStore.getFaceMap());
        facePane.setOnFaceStoreListener(new FacePaneView.OnFaceStoreListener() {
            @Override
            public void onDelete() {
                // Deletes one character before the cursor, or a whole bracketed emoji token when
                // that character is "]". For example, in "hi[smile]" with the cursor at 9, the
                // last "[" at or before 8 is at 2, so 2..9 is deleted and "hi" remains. If there
                // is no "[", only the "]" is removed.
                int selectionStart = editText.getSelectionStart();
                String body = editText.getText().toString();
                if (selectionStart > 0) {
                    String tempStr = body.substring(selectionStart - 1, selectionStart);
                    if ("]".equals(tempStr)) {
                        int endIndex = body.lastIndexOf("[", selectionStart - 1);
                        editText.getText().delete(endIndex >= 0 ? endIndex : selectionStart - 1, selectionStart);
                    } else {
                        editText.getText().delete(selectionStart - 1, selectionStart);
                    }
                }
            }

            @Override
            public void onSelect(SpannableString spannableString) {
                // Appends at the end of the text rather than at the cursor.
                editText.append(spannableString);
            }
        });

        // Only logs the text and its last character after each change; no content is altered here.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    Log.e(TAG, "afterTextChanged--->: " + s.toString().length() + " str:" + str + " ,last char:" + str.substring(str.length() - 1));
                }
            }
        };
        editText.addTextChangedListener(textWatcher);

        editText.setSpanWatcher(new SpanChangedWatcher() {
            @Override
            public void onSpanRemoved(Spannable text, Object what, int start, int end) {
                // Keeps selectedStocks in step with the text: when the user deletes a stock label,
                // its entry is dropped, so only labels still present are sent on submit.
                if (what instanceof StockLabelSpan) {
                    StockLabelSpan span = (StockLabelSpan) what;
                    //从选择的列表中删除
                    selectedStocks.remove(span.getIdentifier());
                }
            }
        });

        findViewById(R.id.a2z).setOnClickListener(this);
        findViewById(R.id.pa).setOnClickListener(this);
        findViewById(R.id.b7b).setOnClickListener(this);
        findViewById(R.id.b7f).setOnClickListener(this);
    }


    //提交之前，转化为json的股票数据
    public final JsonArray buildStocksJson() {
        // Copies from the LinkedHashMap, so the JSON array follows the order in which stocks were
        // added.
        List<Stock> stocks = new ArrayList<>(selectedStocks.values());
        if (!stocks.isEmpty()) {
            JsonArray symbols = new JsonArray();
            for (int i = 0; i < stocks.size(); i++) {
                JsonObject jsonElement = new JsonObject();
                Stock stock = stocks.get(i);
                jsonElement.addProperty("symbol", stock.getSymbol());
                jsonElement.addProperty("exchange", stock.getExchange());
                jsonElement.addProperty("name", stock.getName());
                symbols.add(jsonElement);
            }
            return symbols;
        }
        // Returns null rather than an empty array when no labels remain; publishArticle turns that
        // into an empty string.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound and wired here, after the fragment's view exists, rather than in
        // onCreateView.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // The keyboard is kept hidden when the window opens; onResume then shows it after a short
        // delay.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote to this temp file through the FileProvider URI built in
                // openCamera, so both places must use the same file name.
                final String tempPath = GalleryUtils.getTempFile(getActivity(), "temp_camera.jpg").getAbsolutePath();
                backgroundTask.execute(new BackgroundTask.TaskCallback<String>() {
                    @Override
                    public void result(String filepath) {
                        // Drops the result if the fragment can no longer update its views.
                        if (!isEnable()) {
                            return;
                        }
                        List<String> items = imageAdapter.getImageList();
                        if (!TextUtils.isEmpty(filepath)) {
                            // Moves the placeholder to the end: it is removed, the new image is
                            // appended, and it is re-added only while fewer than nine entries
                            // remain.
                            items.remove("addTag");
                            items.add("file://" + filepath);
                            if (items.size() < 9) {
                                items.add("addTag");
                            }
                        }

                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public String call(String event) {
                        // Decodes the captured file, rotates it when its stored orientation is
                        // non-zero, deletes the temp file, and saves the bitmap to a new file
                        // whose path is returned.
                        Bitmap imageBitmap = GalleryUtils.decodeSampledBitmap(tempPath, 800, 800, 5 * 1024 * 1024);
                        int degree = GalleryUtils.getBitmapDegree(tempPath);
                        if (degree != 0) {
                            imageBitmap = GalleryUtils.rotateBitmap(imageBitmap, degree);
                        }
                        FileUtils.deleteFile(tempPath);
                        String path = GalleryUtils.saveBitmapToFile(getActivity(), imageBitmap);
                        imageBitmap.recycle();
                        return path;
                    }
                });

            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Gallery picks arrive as a list of paths; openGallery capped how many can be
                // picked so the total stays at nine images.
                ArrayList<String> filePaths = data.getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
                List<String> items = imageAdapter.getImageList();
                items.remove("addTag");
                items.addAll(filePaths);
                if (items.size() < 9) {
                    items.add("addTag");
                }
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 3) { // 处理选择的股票
            if (data != null) {
                // Stock search returns the chosen stock here; there is no resultCode check, only a
                // null check on data.
                Stock stock = data.getParcelableExtra("stock");
                // 将改股票显示在编辑框中，同时存储一份到选中列表中
                addStock(stock);
            }
        }
    }

    @SensorsDataInstrumented
    @Override public void onClick(View v) {
        // Instrumentation hooks bracket the click handling; the switch routes the send, emoji,
        // stock search and photo buttons.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.a2z://发送按钮
                submitPost();
                break;
            case R.id.pa: //表情按钮
                toggleFacePane();
                break;
            case R.id.b7b: //股票搜索
                openStockSearch();
                break;
            case R.id.b7f: //拍照
                showImageSourceDialog();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public final void submitPost() {
        // Works on a copy, so removing the placeholder does not change what the adapter shows.
        List<String> imgList = new ArrayList<String>();
        imgList.addAll(imageAdapter.getImageList());
        imgList.remove("addTag");
        if (ListUtils.isNotEmpty(imgList)) {
            ArrayList<String> img_url = new ArrayList<String>();
            for (int i = 0; i < imgList.size(); i++) {
                // Starts one upload per image at once. Each upload appends its returned URL to the
                // shared img_url list, and the upload that brings the count to imgList.size()
                // publishes. URL order therefore follows completion order.
                uploadImage(i, imgList.get(i), img_url, imgList.size());
            }
        } else { //纯文字回答
            // Text-only path: the body is empty, so the post goes through only if the text field
            // has content.
            publishArticle("");
        }
        Log.e("upload Image", "--->" + NBSGsonInstrumentation.toJson(new Gson(), imgList));
    }

    public final void publishArticle(String body) {
        // The text includes the stock label text, since the spans are part of the editable's
        // string.
        String contentText = getContentText();
        String stock_tags = buildStocksJson() == null ? "" : buildStocksJson().toString();
        // Rejects a post with neither text nor image URLs. When images were uploaded, body is
        // their JSON array, so empty text is allowed.
        if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(body)) {
            showToast(R.string.ak3);
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).addStockArticle(userManager.getToken(), contentText, stock.getSymbol(), stock.getExchange(), stock_tags, body), true, new OnDataLoader<StockArticle>() {
            @Override
            public void onSuccess(StockArticle response) {
                // On success, shows a toast and closes the screen, returning the created article
                // to the caller.
                UniversalToast.showMessageOffset(getContext(), getString(R.string.aqk), 900);
                finishWithResult(response);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "onFailure code:" + code + "," + message);
                if (isEnable())
                    showToast(message);
            }
        });
    }

    //加载图片
    public final void openGallery() {
        int maxSelectNum;
        // The limit counts the placeholder. For example, three images plus "addTag" gives a size
        // of 4, so 10 − 4 = 6 more may be picked, for nine in total. Nine entries without the
        // placeholder means the list is full.
        if (imageAdapter.getItems().size() == 0) {
            maxSelectNum = 9;
        } else {
            if (imageAdapter.getItems().size() == 9 && !imageAdapter.getItems().contains("addTag")) {
                showToast(R.string.aqi);
                return;
            }
            maxSelectNum = 10 - imageAdapter.getItems().size();
        }
        // Even when reached after the write-storage check in hasPermissionOrRequest, the gallery
        // still needs read permission and asks for it here instead of opening.
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getContext(), DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("action", "APP.ACTION_MULTIPLE_PICK");
            bundle.putInt("maxSelectNum", maxSelectNum);
            intent.putExtra("class", GalleryFragment.class.getName());
            intent.putExtra("args", bundle);
            startActivityForResult(intent, 2);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    //内容要包含股票tag
    public final String getContentText() {
        Editable text = editText.getText();
        if (text != null){
            return text.toString();
        }
        return "";
    }

    public void toggleFacePane() {
        // Opening the pane clears focus and hides the keyboard; tapping the text field again
        // closes the pane through the focus listener.
        if (faceContainer.isShown()) {
            faceContainer.setVisibility(View.GONE);
        } else {
            faceContainer.setVisibility(View.VISIBLE);
            editText.clearFocus();
            hideSoftInput(editText);
        }
    }


    public final void showImageSourceDialog() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> list = new ArrayList<>();
        // The order matters: item 0 is matched as the camera in onItemClick, and any other item
        // leads to the gallery.
        list.add(new Action("camera", getString(R.string.bgi)));
        list.add(new Action("photos", getString(R.string.bgs)));
        adapter.addAll(list);
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(null);
        dialog.setListViewInfo(adapter, new CommonBigAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                dialog.dismiss();
                if (position == 0) {//拍照
                    // Opens the camera or the gallery immediately when the permission is already
                    // granted. Otherwise it only requests the permission, and the user must tap
                    // again after granting.
                    hasPermissionOrRequest(Manifest.permission.CAMERA);
                } else {
                    hasPermissionOrRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示键盘
     */
    public final void showKeyboardDelayed() {
        // Delayed by 100 ms so the field can take focus and show the keyboard after the window's
        // hidden-keyboard mode has applied.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null){
                    inputMethodManager.showSoftInput(editText, 1);
                }

            }
        }, 100);
    }


    public final void openStockSearch() {
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle bundle = new Bundle();
        // Tells the search screen it was opened from here; the chosen stock comes back under
        // request code 3 as the "stock" extra.
        bundle.putBoolean("fromPostViews", true);
        intent.putExtra("class", SearchFragment.class.getName());
        intent.putExtra("args", bundle);
        startActivityForResult(intent, 3);
    }


    //权限
    public final boolean hasPermissionOrRequest(String permission) {
        // Returns true and opens the matching picker when the permission is granted; any other
        // granted permission just returns true.
        if (PermissionChecker.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openGallery();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                openCamera();
            }

            return true;
        } else {
            // Uses the fragment's permission request with code 1, separate from the activity
            // request codes used by onActivityResult.
            requestPermissions(new String[]{permission}, 1);
            return false;
        }
    }

    public final void uploadImage(final int position, String localFilePath, final List<String> img_list, final int size) {
        String path = localFilePath.replace("file://", "");
        apiRequest.subscriber(apiRequest
                .api(UrlBuilder.getTradeUrl(), ApiService.class)
                .fileUpload(ApiRetrofit.fromString(userManager.getToken()), ApiRetrofit
                        .fromImage("file", path)), true, new OnDataLoader<UploadResult>() {
            @Override
            public void onSuccess(UploadResult response) {
                if (!isEnable()) {
                    return;
                }
                Log.e("doUploadImage", "onSuccess: " + response);
                // A null response dismisses the dialog and stops without adding a URL, so the
                // count never reaches size and nothing is published.
                if (response != null) {
                    img_list.add(response.getImage_url());
                    Log.e("doUploadImage", "img list: " + img_list.size() + " ,total size: " + size);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    return;
                }
                // Only the upload that completes the set publishes, with the URLs as a JSON array
                // string in the body.
                if (img_list.size() == size) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    publishArticle(NBSGsonInstrumentation.toJson(new Gson(), img_list));
                }
            }

            @Override
            public void onStart() {
                // Only the first image's upload creates the dialog, and later starts reuse it.
                if (loadingDialog == null && position == 0) {
                    loadingDialog = CommonLoadingDialog.show(getActivity(), getString(R.string.aqj));
                }
                loadingDialog.setCancelable(false);
            }

            @Override
            public void onFailure(String code, String message) {
                if (!isEnable()) {
                    return;
                }
                // Any single failure closes the dialog and shows the message; the remaining
                // uploads still run, but the count cannot reach size, so the post is not
                // published.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
                showToast(message);
            }
        });
    }


    /**
     * 删除一项图片
     */
    public final void removeImage(int position) {
        List<String> imageList = imageAdapter.getItems();
        // Ignores a position past the end. The placeholder is restored after deleting from a full
        // list of nine.
        if (imageList.size() > position) {
            imageList.remove(position);
        }
        if (imageList.size() < 9 && !imageList.contains("addTag")) {
            imageList.add("addTag");
        }
        imageAdapter.notifyDataSetChanged();
    }

    public final void openCamera() {
        try {
            // The image is written to a temp file exposed through the app's FileProvider
            // authority; onActivityResult reads the same temp file under request code 1. Failures,
            // such as a missing provider, are only logged.
            final Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", GalleryUtils.getTempFile(getActivity(), "temp_camera.jpg"));
            Log.d("uri=" + uri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Log.e(TAG, "getFromCamera", e);
        }
    }


    public void finishWithResult(StockArticle stockArticle) {

        Intent data = new Intent();
        // With a null article the activity still finishes with RESULT_OK, but with no extras.
        if (stockArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("StockArticle", stockArticle);
            data.putExtras(bundle);
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }


    public final void requestPermission(String permission) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(permission);
        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);
        // Goes through ActivityCompat on the activity with code 200, so the result is delivered to
        // the activity rather than to this fragment.
        ActivityCompat.requestPermissions(getActivity(), permissions, 200);
    }


    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops pending request subscriptions so upload and publish callbacks do not run against a
        // destroyed view.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PostViewsFragment.class.getName(), "com.lorneza.app.fragment.quote.PostViewsFragment", container);
        // The parent's view is ignored; this layout is inflated, and the view is not attached to
        // the container.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ew, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(PostViewsFragment.class.getName(), "com.lorneza.app.fragment.quote.PostViewsFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PostViewsFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These helpers must exist before onActivityCreated, since initViews uses imageAdapter and
        // submitting uses apiRequest and userManager.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        imageAdapter = new PostImageAdapter(getContext());
        backgroundTask = new BackgroundTask();

        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(PostViewsFragment.class.getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PostViewsFragment.class.getName(), "com.lorneza.app.fragment.quote.PostViewsFragment");
        super.onResume();
        showKeyboardDelayed();
        NBSFragmentSession.fragmentSessionResumeEnd(PostViewsFragment.class.getName(), "com.lorneza.app.fragment.quote.PostViewsFragment");
    }

    public final String insertStockSpan(String key, Stock stock) {
        Editable editable = editText.getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // Swaps start and end without a temp variable when the selection runs backwards. For
        // example, start=7 and end=3 gives end=10, then start=3, then end=7.
        if (end < start) {
            end = start + end;
            start = end - start;
            end = end - start;
        }
        StockLabelSpan tagName = new StockLabelSpan.Builder()
                .stock(stock)
                .color(getThemeAttrColor(R.attr.mo))
                .identifierKey(key)
                .build();
        // Replaces the selected range with the label, or inserts it at the cursor when the
        // selection is empty. The returned identifier is the key that onSpanRemoved later uses.
        editable.replace(start, end, tagName);
        return tagName.getIdentifier();
    }

    //选择的股票
    public final void addStock(Stock stock) {
        if (stock != null) {
            //编辑框添加span
            String identifier = insertStockSpan(stock.getSymbol(), stock);
            //添加到存储表
            selectedStocks.put(identifier, stock);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PostViewsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PostViewsFragment.class.getName(), "com.lorneza.app.fragment.quote.PostViewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PostViewsFragment.class.getName(), "com.lorneza.app.fragment.quote.PostViewsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PostViewsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
