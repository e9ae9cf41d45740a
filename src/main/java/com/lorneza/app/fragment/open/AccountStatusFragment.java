/*
 * Shows the account-opening review status screen. It fetches the status with the user's token,
 * then draws an overall progress banner, seven step rows, their rejection reasons and a
 * collapsible audit history list. Setup runs in order: onCreate builds the request helper and
 * adapter and reads the entrance argument, onCreateView inflates the layout, and onActivityCreated
 * binds views, wires listeners and starts the fetch. The fetch fills shared state (modules,
 * auditProgress, expanded, statusMap), which the click handler and the expand/collapse logic read
 * later. Tapping an eligible step row opens that step's form with its current status, and the
 * video link opens a playback screen for a result.
 */
package com.lorneza.app.fragment.open;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.DensityUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.AccountStatusRejectAdapter;
import com.lorneza.app.model.open.AccountStatus;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * Acts as its own click listener for the seven step rows, but updateModules attaches it only to
 * rows whose step may still be edited.
 */
@Deprecated
@NBSInstrumented
public class AccountStatusFragment extends BaseContentFragment implements View.OnClickListener {
  /**
   * Holds the request subscriptions; onDestroyView cancels them all so no callback runs against a
   * destroyed view.
   */
  public RxApiRequest apiRequest;
  /**
   * Read from the "entrance" argument in onCreate and passed unchanged to each step form; stays
   * null when no arguments were given.
   */
  public String entrance;
  public AccountManager accountManager;
  public ScrollView scrollView;
  public TextView statusText, expandText;
  public RecyclerView recyclerView;
  public RelativeLayout expandLayout, videoLayout;
  public LinearLayout auditListLayout;
  public AccountStatusRejectAdapter adapter;
  //证件信息、个人信息、工作信息、财务信息、投资经验、风险评估、电子签名
  public int[] stepViewIds = new int[] { R.id.a45, R.id.a4h, R.id.a4q, R.id.a4_, R.id.a4d, R.id.a4k, R.id.a4a };
  /**
   * Every per-step array shares one index: position i in stepViewIds, stepIcons, stepTitles, the
   * view arrays below, the status array in updateModules and the reason slots in updateReasons all
   * refer to the same step.
   */
  public int[] stepIcons = new int[] { R.mipmap.ju, R.mipmap.jx, R.mipmap.k0, R.mipmap.jv, R.mipmap.jw, R.mipmap.jy, R.mipmap.jz };
  public int[] stepTitles = new int[] { R.string.mc, R.string.mp, R.string.n7, R.string.mi, R.string.mm, R.string.my, R.string.n0 };
  /**
   * Filled by findViews; the fixed length of 7 must match stepViewIds.
   */
  public TextView[] stepStatusTexts = new TextView[7];
  public ImageView[] stepArrows = new ImageView[7];
  public TextView[] stepReasonTexts = new TextView[7];
  public TextView stepOneText, stepTwoText, stepThreeText;
  public ImageView statusIcon, expandIcon;
  public View[] stepViews = new View[7];
  public TextView videoText;

  /**
   * Non-null only from the start of a request until it succeeds, fails or the view is destroyed.
   */
  public CommonLoadingDialog loadingDialog;
  /**
   * Stays null until the first response that carries modules, so onClick refuses navigation before
   * then.
   */
  public AccountStatus.ModulesBean modules;
  // 标记审核进度是展开还是收起状态
  public boolean expanded = false;
  /**
   * Maps the shown step title text to the shown status label; each refresh writes the same seven
   * keys again, so old values are overwritten rather than piling up.
   */
  public HashMap<String, String> statusMap = new HashMap<>();
  /**
   * Replaced on every successful load and may become null if the response has no audit progress,
   * which showAuditProgress treats as "hide the block".
   */
  public List<AccountStatus.AuditProgressBean> auditProgress = new ArrayList<>();

  @Override
  public boolean isSingleton() {
    return true;
  }

  /**
   * Clearing the field after dismissing makes repeated calls harmless, since success, failure and
   * onDestroyView may all reach here.
   */
  public final void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  public final void loadAccountStatus() {
    // The token is read fresh on each call, so a reload uses the current login.
    String token = AccountManager.get(getActivity()).getToken();

    apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
            .getOpenAccountStatus(token), true, new OnDataLoader<AccountStatus>() {
      @Override
      public void onSuccess(AccountStatus data) {
        // Each callback touches views only when isEnable() is true, so a response that arrives
        // after the screen is gone changes nothing.
        if (isEnable()) {
          dismissLoadingDialog();
          if (data != null) {
            // Modules must be applied before reasons are useful: updateModules decides whether
            // each reason text is visible, while updateReasons only fills in its text.
            updateProgress(data.getProgress());
            updateModules(data.getModules());
            if (data.getReason() != null) {
              updateReasons(data.getReason());
            }
            auditProgress = data.getAudit_progress();
            // Every fresh load starts with the audit list collapsed, whatever the user had open
            // before.
            expanded = false;
            showAuditProgress(false);
          }
        }
      }

      @Override
      public void onFailure(String error, String msg) {
        if (isEnable()) {
          dismissLoadingDialog();
          showToast(msg);
        }
      }

      @Override
      public void onStart() {
        if (isEnable()) {
          // The dialog opens when the request starts and is closed by whichever of success or
          // failure arrives.
          loadingDialog = CommonLoadingDialog.show(getActivity());
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(AccountStatusFragment.class.getName());
    super.onCreate(savedInstanceState);
    apiRequest = new RxApiRequest();
    // Created here because initViews, which runs later in onActivityCreated, attaches it to the
    // list.
    adapter = new AccountStatusRejectAdapter(getActivity());
    if (getArguments() != null) {
      entrance = getArguments().getString("entrance");
    }
    accountManager = AccountManager.get(getActivity());
    NBSFragmentSession.fragmentOnCreateEnd(AccountStatusFragment.class.getName());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(AccountStatusFragment.class.getName(),
            "com.lorneza.app.fragment.open.AccountStatusFragment", container);
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false because the fragment machinery adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.em, container, false);
    NBSFragmentSession.fragmentOnCreateViewEnd(AccountStatusFragment.class.getName(),
            "com.lorneza.app.fragment.open.AccountStatusFragment");
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters: views must be bound before initViews wires them, and both must finish before
    // initData's response tries to update them.
    findViews(getView());
    initViews(savedInstanceState);
    initData(savedInstanceState);
  }

  @Override
  public void findViews(View parentView) {
    scrollView = (ScrollView) parentView.findViewById(R.id.arw);
    statusText = (TextView) parentView.findViewById(R.id.bhq);
    recyclerView = (RecyclerView) parentView.findViewById(R.id.b0n);
    auditListLayout = (LinearLayout) parentView.findViewById(R.id.a_9);
    expandLayout = (RelativeLayout) parentView.findViewById(R.id.a__);
    expandText = (TextView) parentView.findViewById(R.id.biv);
    expandIcon = (ImageView) parentView.findViewById(R.id.w4);
    stepOneText = (TextView) parentView.findViewById(R.id.bet);
    stepTwoText = (TextView) parentView.findViewById(R.id.bnq);
    stepThreeText = (TextView) parentView.findViewById(R.id.btl);
    statusIcon = (ImageView) parentView.findViewById(R.id.ww);
    videoLayout = (RelativeLayout) parentView.findViewById(R.id.ab5);
    videoText = (TextView) parentView.findViewById(R.id.er);
    // For each step row, sets the fixed icon and title once and keeps the status, arrow and reason
    // views for later updates.
    for (int i = 0; i < 7; i++) {
      View stepView = findViewById(stepViewIds[i]);
      ((ImageView) stepView.findViewById(R.id.wb)).setImageResource(stepIcons[i]);
      ((TextView) stepView.findViewById(R.id.bk1)).setText(stepTitles[i]);
      stepStatusTexts[i] = (TextView) stepView.findViewById(R.id.bk2);
      stepArrows[i] = (ImageView) stepView.findViewById(R.id.wa);
      stepReasonTexts[i] = (TextView) stepView.findViewById(R.id.bk3);
      stepViews[i] = stepView;
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    loadAccountStatus();
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    setTitle(getString(R.string.bb0));
    // Starts collapsed so the list first shows at most a single audit entry.
    adapter.setExpanded(false);
    adapter.setSelectedMode(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    // The video block is set up only when the user has an upload-video status; it is shown only
    // when that status is "1", otherwise hidden.
    if (accountManager != null && !TextUtils.isEmpty(accountManager.getUser().getUpload_video_status())) {
      if (accountManager.getUser().getUpload_video_status().equals("1")) {
        videoLayout.setVisibility(View.VISIBLE);
      } else {
        videoLayout.setVisibility(View.GONE);
      }
      // The stored real name is Base64 text, decoded here with the platform default charset before
      // being passed on.
      String name = new String(Base64.decode(accountManager.getUser().getReal_name(), Base64.DEFAULT), Charset.defaultCharset());
      String cardNum = accountManager.getUser().getLast_four_idnumber();
      // The decoded name and the last four ID digits are captured now, so the playback screen
      // receives the values from when the view was built.
      videoText.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
          Bundle data = new Bundle();
          data.putString("entrance", "TradeStatusFragment");
          data.putBoolean("stream", false);
          data.putString("name", name);
          data.putString("card_num", cardNum);
          // Opens playback with request code 100, marking the caller as "TradeStatusFragment" and
          // requesting non-stream mode.
          replaceFragmentForResult(UserVideoWatchFragment.class, UserVideoWatchFragment.class.getName(), data, 100);
          NBSActionInstrumentation.onClickEventExit();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
    expandLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Flips the expanded flag and redraws the list to match, so each tap toggles between the
        // first entry and the full list.
        if (!expanded) {
          expanded = true;
          showAuditProgress(expanded);
        } else {
          expanded = false;
          showAuditProgress(expanded);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Scroll listeners on plain views need API 23; on older devices an expanded list stays open
    // while the page scrolls.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          // Any scroll collapses an expanded list; when it is already collapsed nothing is
          // redrawn.
          if (expanded) {
            expanded = false;
            showAuditProgress(expanded);
          }
        }
      });
    }
  }

  /**
   * Hides the whole audit block when there is no progress; otherwise refills the adapter with
   * either every entry or just the first, and swaps the toggle label and icon to match.
   */
  public final void showAuditProgress(boolean expand) {
    if (auditProgress != null && !auditProgress.isEmpty()) {
      auditListLayout.setVisibility(View.VISIBLE);
      adapter.setExpanded(expand);
      if (expand) {
        // Clears the adapter first so repeated toggles never append duplicate rows.
        adapter.clear();
        adapter.addAll(auditProgress);
        expandText.setText(R.string.mx);
        expandIcon.setImageResource(R.mipmap.mo);
        int height;
        // Height is 83dp per row, capped at four rows: 2 entries give 166dp, while 6 entries give
        // 332dp and the rest scroll inside the fixed-height list.
        if (auditProgress.size() < 4) {
          height = DensityUtils.dpToPx(getActivity(), 83.0F) * auditProgress.size();
        } else {
          height = DensityUtils.dpToPx(getActivity(), 83.0F) * 4;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = height;
        recyclerView.setLayoutParams(lp);
      } else {
        adapter.clear();
        // The list is known to be non-empty here, so subList(0, 1) always yields the first entry.
        adapter.addAll(auditProgress.subList(0, 1));
        expandText.setText(R.string.n2);
        expandIcon.setImageResource(R.mipmap.mp);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Going back to wrap-content undoes the fixed height set when expanding; requestLayout
        // makes the change take effect.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(lp);
        recyclerView.requestLayout();
      }
    } else {
      // progress为空时不显示
      auditListLayout.setVisibility(View.GONE);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // Before the first status response there is nothing to pass to a form, so the user only gets a
    // message; the exit hooks still run so the enter and exit calls stay paired.
    if (modules == null) {
      showToast(R.string.ml);
      NBSActionInstrumentation.onClickEventExit();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    Bundle data = new Bundle();
    // Each branch hands the target form its own step status and the entrance; ids not listed fall
    // through and do nothing.
    switch (view.getId()) {
      case R.id.a45:// 证件信息
        data.putString("open_account_step_status", modules.getIdcard());
        data.putString("entrance", entrance);
        setContentFragment(IDCardVerifyFragment.class, data);
        break;
      case R.id.a4h:// 个人信息
        data.putString("open_account_step_status", modules.getUserinfo());
        data.putString("entrance", entrance);
        setContentFragment(WritePersonalInfoFragment.class, data);
        break;
      case R.id.a4q:// 工作信息
        data.putString("entrance", entrance);
        data.putString("open_account_step_status", modules.getWork());
        setContentFragment(EmployStatusFragment.class, data);
        break;
      case R.id.a4_:// 财务信息
        data.putString("entrance", entrance);
        data.putString("open_account_step_status", modules.getFinance());
        setContentFragment(FinanceStatusFragment.class, data);
        break;
      case R.id.a4d:// 投资经验
        data.putString("entrance", entrance);
        data.putString("open_account_step_status", modules.getExperience());
        setContentFragment(UserInvestFragment.class, data);
        break;
      case R.id.a4k:// 风险评估
        data.putString("entrance", entrance);
        data.putString("open_account_step_status", modules.getRisk());
        setContentFragment(UserRiskFragment.class, data);
        break;
      case R.id.a4a:// 电子签名
        data.putString("entrance", entrance);
        data.putString("open_account_step_status", modules.getSignature());
        setContentFragment(UserSignatureFragment.class, data);
        break;
      default:
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  // modules有数据返回时，修改view的状态
  public final void updateModules(AccountStatus.ModulesBean modules) {
    // A response without modules keeps the previous row state and the previous modules value.
    if (modules == null) {
      return;
    }
    this.modules = modules;
    // The order here must match stepViewIds: identity, personal, work, finance, experience, risk,
    // signature.
    String[] status = new String[]{
            modules.getIdcard(),
            modules.getUserinfo(),
            modules.getWork(),
            modules.getFinance(),
            modules.getExperience(),
            modules.getRisk(),
            modules.getSignature()
    };
    for (int i = 0; i < status.length; i++) {
      String stepStatus = status[i];
      // A null status is mapped to an empty string so it reaches the default branch instead of
      // throwing in the switch.
      switch (stepStatus == null ? "" : stepStatus) {
        // A step not yet submitted is clickable, shows its arrow and hides any reason text.
        case "unsubmit":
          stepStatusTexts[i].setText(R.string.mr);
          stepStatusTexts[i].setTextColor(getThemeAttrColor(R.attr.mo));
          stepReasonTexts[i].setVisibility(View.GONE);
          stepArrows[i].setVisibility(View.VISIBLE);
          stepViews[i].setOnClickListener(this);
          statusMap.put(getString(stepTitles[i]), getString(R.string.mr));
          break;
        // A submitted step shows its arrow but has its click listener removed, so it cannot be
        // opened while waiting.
        case "submitted":
          stepStatusTexts[i].setText(R.string.mk);
          stepStatusTexts[i].setTextColor(getThemeAttrColor(R.attr.ms));
          stepReasonTexts[i].setVisibility(View.GONE);
          stepArrows[i].setVisibility(View.VISIBLE);
          stepViews[i].setOnClickListener(null);
          statusMap.put(getString(stepTitles[i]), getString(R.string.mk));
          break;
        // A refused step is the only case that shows its rejection reasons, and it stays clickable
        // so it can be corrected.
        case "refused":
          stepStatusTexts[i].setText(R.string.mo);
          stepStatusTexts[i].setTextColor(getThemeAttrColor(R.attr.mo));
          stepReasonTexts[i].setVisibility(View.VISIBLE);
          stepArrows[i].setVisibility(View.VISIBLE);
          stepViews[i].setOnClickListener(this);
          statusMap.put(getString(stepTitles[i]), getString(R.string.mo));
          break;
        // Any other value, including a missing one, shows a neutral label with the arrow kept
        // invisible (its space is kept in the layout) and no click handler.
        default:
          stepStatusTexts[i].setText(R.string.mg);
          stepStatusTexts[i].setTextColor(getThemeAttrColor(R.attr.ms));
          stepReasonTexts[i].setVisibility(View.GONE);
          stepArrows[i].setVisibility(View.INVISIBLE);
          stepViews[i].setOnClickListener(null);
          statusMap.put(getString(stepTitles[i]), getString(R.string.mg));
          break;
      }
    }
  }

  /**
   * Only "opening", "auditing" and "passed" change the banner; any other value leaves the banner
   * and the three stage labels as they were.
   */
  public final void updateProgress(String progress) {
    if ("opening".equals(progress)) {
      // The status message is formatted with the service phone number from the account manager.
      String status = getString(R.string.mh, accountManager.getServicePhone());
      statusText.setText(status);
      stepOneText.setTextColor(getThemeAttrColor(R.attr.ms));
      stepTwoText.setTextColor(getThemeAttrColor(R.attr.mk));
      stepThreeText.setTextColor(getThemeAttrColor(R.attr.mk));
      statusIcon.setImageResource(R.mipmap.yk);
    } else if ("auditing".equals(progress)) {
      String status = getString(R.string.mf, accountManager.getServicePhone());
      statusText.setText(status);
      stepOneText.setTextColor(getThemeAttrColor(R.attr.ms));
      stepTwoText.setTextColor(getThemeAttrColor(R.attr.mk));
      stepThreeText.setTextColor(getThemeAttrColor(R.attr.mk));
      statusIcon.setImageResource(R.mipmap.yl);
    } else if ("passed".equals(progress)) {
      // "passed" hides the status text, and nothing in this screen shows it again, so a later load
      // with another progress would still leave it hidden.
      statusText.setVisibility(View.GONE);
      stepOneText.setTextColor(getThemeAttrColor(R.attr.ms));
      stepTwoText.setTextColor(getThemeAttrColor(R.attr.ms));
      stepThreeText.setTextColor(getThemeAttrColor(R.attr.ms));
      statusIcon.setImageResource(R.mipmap.ym);
    }
  }

  // 驳回原因
  public final void updateReasons(AccountStatus.ReasonBean reason) {
    // Each non-empty reason list fills the reason text at its fixed step index; steps with no
    // reasons keep their previous text.
    if (reason.getIdcard() != null && !reason.getIdcard().isEmpty()) {
      String reasonString = joinReasons(reason.getIdcard());
      stepReasonTexts[0].setText(reasonString);
    }
    if (reason.getUserinfo() != null && !reason.getUserinfo().isEmpty()) {
      String reasonString = joinReasons(reason.getUserinfo());
      stepReasonTexts[1].setText(reasonString);
    }
    if (reason.getWork() != null && !reason.getWork().isEmpty()) {
      String reasonString = joinReasons(reason.getWork());
      stepReasonTexts[2].setText(reasonString);
    }
    if (reason.getFinance() != null && !reason.getFinance().isEmpty()) {
      String reasonString = joinReasons(reason.getFinance());
      stepReasonTexts[3].setText(reasonString);
    }
    if (reason.getExperience() != null && !reason.getExperience().isEmpty()) {
      String reasonString = joinReasons(reason.getExperience());
      stepReasonTexts[4].setText(reasonString);
    }
    if (reason.getRisk() != null && !reason.getRisk().isEmpty()) {
      String reasonString = joinReasons(reason.getRisk());
      stepReasonTexts[5].setText(reasonString);
    }
    if (reason.getSignature() != null && !reason.getSignature().isEmpty()) {
      String reasonString = joinReasons(reason.getSignature());
      stepReasonTexts[6].setText(reasonString);
    }
  }

  /**
   * Joins reasons with newlines and no trailing one: ["a", "b", "c"] gives "a\nb\nc". A null or
   * empty list gives an empty string.
   */
  public final String joinReasons(List<String> reason) {
    StringBuilder sb = new StringBuilder();
    String reasonString = "";
    if (reason != null && !reason.isEmpty()) {
      for (int i = 0; i < reason.size(); i++) {
        // The last item is appended without a separator, so there is never a trailing line break.
        if (i == reason.size() - 1) {
          sb.append(reason.get(i));
        } else {
          sb.append(reason.get(i)).append("\n");
        }
      }
      reasonString = sb.toString();
    }
    return reasonString;
  }

  @Override
  public boolean onBackPressed() {
    // Returns true only while the fragment is enabled and still attached to an activity; the base
    // class decides what that result means.
    return isEnable() && getActivity() != null;
  }

  @Override
  public boolean onSupportNavigateUp() {
    return true;
  }

  @Override
  public void onDestroyView() {
    // Cancelling first stops any late response from updating views that are being torn down; the
    // dialog is then closed in case a request was still running.
    if (apiRequest != null) {
      apiRequest.unAllSubscription();
    }
    dismissLoadingDialog();
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    // Only wraps the superclass call with session tracing hooks; the same applies to onResume,
    // onStart and setUserVisibleHint below.
    NBSFragmentSession.getInstance().fragmentSessionPause(AccountStatusFragment.class.getName(), isVisible());
    super.onPause();
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(AccountStatusFragment.class.getName(),
            "com.lorneza.app.fragment.open.AccountStatusFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(AccountStatusFragment.class.getName(),
            "com.lorneza.app.fragment.open.AccountStatusFragment");
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance()
            .fragmentSessionStarted(AccountStatusFragment.class.getName(),
            "com.lorneza.app.fragment.open.AccountStatusFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(AccountStatusFragment.class.getName(),
            "com.lorneza.app.fragment.open.AccountStatusFragment");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AccountStatusFragment.class.getName());
    super.setUserVisibleHint(isVisibleToUser);
  }
}
