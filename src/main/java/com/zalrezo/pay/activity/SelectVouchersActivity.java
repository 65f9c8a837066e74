/*
 * Lets the user pick a voucher for a payment and returns the voucher the server confirms to the
 * calling screen. The user can tap a voucher from a paged list fetched from the server, or type a
 * 16-character code. Two CallbackTask requests drive the page: the activity itself is the callback
 * for list paging, and an anonymous callback handles the single-code lookup that the submit button
 * starts. The list is kept either as a flat list (portrait) or as rows of "left"/"right" pairs
 * (landscape), chosen from PayConstants.CURRENT_SCREEN_TYPE. The shared selectedVoucherCode, the
 * per-voucher select status, the input field and the submit button are kept in step by the click
 * handlers and the text watcher. onCreate must run initView, initData and initListener in that
 * order, because each step uses the views or adapters the one before it set up.
 */
package com.zalrezo.pay.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.VoucherGridAdapter;
import com.zalrezo.pay.adapter.VoucherListAdapter;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.request.KeyedListGetRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.gif.GifView;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 选择代金券页
 */
public class SelectVouchersActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        VoucherGridAdapter.OnVoucherItemClickListener, RequestCallback {

    /**
     * 当前页码
     */
    private int currentPage = 1;
    /**
     * 当前选中的代金券代码
     */
    private String selectedVoucherCode;
    /**
     * 当前代金券结果
     */
    private VouchersResult selectedVouchersResult;
    /**
     * 当前布局
     */
    private View contentView;
    /**
     * 返回按钮
     */
    private TextView tvReturn;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 选择按钮文字
     */
    private TextView tvSelect;
    /**
     * 选择按钮布局
     */
    private RelativeLayout lySelect;
    /**
     * 加载中动画
     */
    private GifView imgLoading;
    /**
     * 代金券输入框
     */
    private CustomText etVoucherCode;
    /**
     * 无数据或加载失败的提示
     */
    private RefreshTextView tvEmpty;
    /**
     * 代金券列表
     */
    private RefreshListView listView;
    /**
     * 单页获取条数
     */
    private int pageSize = 20;
    /**
     * 竖屏下代金券列表
     */
    private ArrayList<VouchersResult> list;
    /**
     * 横屏下代金券列表，每行包含左右两张代金券
     */
    private ArrayList<HashMap<String, VouchersResult>> grid;
    private ArrayList<VouchersResult> gridnew;
    /**
     * 竖屏下代金券列表适配
     */
    private VoucherListAdapter adapter;
    /**
     * 获取代金券列表的请求任务
     */
    private CallbackTask task;
    /**
     * 获取代金券信息的请求任务
     */
    private CallbackTask getVoucherInfoTask;
    /**
     * 获取代金券信息的回调
     */
    private RequestCallback getVoucherInfoCallBack;
    /**
     * 横屏下代金券列表适配
     */
    private VoucherGridAdapter gridAdapter;

    /**
     * 初始化数据，包括获取Intent中存储的选择的代金券，初始化代金券列表
     *
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through ReflectResource, and every widget in initView is
        // looked up inside this same contentView, so it has to exist before initView runs.
        contentView = ReflectResource.getInstance(this).getLayoutView(
                "pay_vouchers_select");
        setContentView(contentView);
        // 初始化控件
        initView();
        // 初始化数据
        initData();
        // 初始化事件
        initListener();
        // 获取代金券列表数据
        getVouchersData(false);
    }

    /**
     * 初始化横竖屏控件
     */
    private void initView() {
        // 返回按钮
        tvReturn = (TextView) ReflectResource.getInstance(this).getWidgetView(
                contentView, "beltato_pay_return");
        // 标题
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(
                contentView, "beltato_pay_title");
        // 选择按钮文字
        tvSelect = (TextView) ReflectResource.getInstance(this).getWidgetView(
                contentView, "pay_user_voucher");
        // 提交按钮，带背景和动画
        lySelect = (RelativeLayout) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "layout_pay_sucess");
        // 加载中效果，用于显示加载中的旋转动画
        imgLoading = (GifView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "pay_voucher_loading");
        // 输入框
        etVoucherCode = (CustomText) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "pay_voucher_code_input");
        // 加载数据失败原因按钮布局
        tvEmpty = (RefreshTextView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "beltato_my_voucher_gridView_empty_use");
        // 代金券列表
        listView = (RefreshListView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "beltato_my_voucher_gridView_use");
        // 加载动画图片
        InputStream loadingGif = ReflectResource.proxyContext.getResources()
                .openRawResource(
                        ReflectResource.getInstance(this).getDrawableId(
                                "kp_ico_loading"));
        // The loading animation is read from a raw resource stream found by name; setEnable
        // toggles its visibility around a code lookup.
        imgLoading.setGifImage(loadingGif);
        // 显示标题
        tvTitle.setText(ReflectResource.getInstance(this).getString(
                "beltato_vouchers_record_td_no"));
        // 输入框的过滤，限制输入空白字符
        CheckUtil.inputFilterSpace(etVoucherCode);
        // 默认提交按钮不可用，需要输入代金券后方可启用
        lySelect.setEnabled(false);
    }

    /**
     * 初始化常用数据
     */
    @TargetApi(16)
    private void initData() {
        // 每页获取数据条数
        pageSize = 20;
        // 当前页码
        currentPage = 1;
        // 竖屏下的列表
        list = new ArrayList<>();
        // 横屏下的列表
        grid = new ArrayList<>();
        // 获取Intent传递过来的已选代金券代码
        selectedVoucherCode = this.getIntent().getStringExtra("vcode");
        // 默认为不可用状态的背景
        lySelect.setBackground(ReflectResource.getInstance(this).getDrawable(
                "pay_btn_red_disabled"));
        // 根据横竖屏不同参数对适配器进行初始化
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            // Landscape rows hold up to two vouchers each, so the grid adapter is bound to the
            // list of left/right maps rather than to the flat list.
            gridAdapter = new VoucherGridAdapter(this, grid);
            //如果之前已经选过，则显示已选状态
            if (!TextUtils.isEmpty(selectedVoucherCode)) {
                gridAdapter.setFilter(selectedVoucherCode);
                // The text watcher is only attached later in initListener, so this setText does
                // not run afterTextChanged.
                etVoucherCode.setText(selectedVoucherCode);
                lySelect.setEnabled(true);
                // View.setBackground exists from API 16, hence the @TargetApi(16) on this method;
                // setEnable uses the older setBackgroundDrawable instead.
                lySelect.setBackground(ReflectResource.getInstance(this)
                        .getDrawable("pay_btn_red"));
            }
            // Only one of the two adapters is ever created, so code elsewhere checks the screen
            // type, or null, before touching adapter or gridAdapter.
            listView.setAdapter(gridAdapter);
        } else {
            adapter = new VoucherListAdapter(this, list);
            //如果之前已经选过，则显示已选状态
            if (!TextUtils.isEmpty(selectedVoucherCode)) {
                // Items loaded later are also marked selected by comparing their vcode with
                // selectedVoucherCode in onSuccess.
                adapter.setSelectedCode(selectedVoucherCode);
                etVoucherCode.setText(selectedVoucherCode);
                lySelect.setEnabled(true);
                lySelect.setBackground(ReflectResource.getInstance(this)
                        .getDrawable("pay_btn_red"));
            }
            listView.setAdapter(adapter);
        }

        // 根据输入框中的代金券码查询代金券信息
        getVoucherInfoCallBack = new RequestCallback() {

            // Runs when the code lookup returns. setEnable(true) comes first so the controls are
            // restored on every path below, including the early return and the exception toast.
            @Override
            public void onSuccess(Object result) {
                setEnable(true);
                try {
                    ResultWrapper wrapper = HttpToolkit.dataSwitchAndDecodeData(
                            (String) result, VouchersResult.class);
                    // When CheckUtil.checkCode returns false, this callback shows nothing of its
                    // own.
                    if (CheckUtil.checkCode(wrapper,
                            SelectVouchersActivity.this)) {
                        // A code of 1 with a voucher hands it back to the caller through
                        // selectVoucher, which also closes the page.
                        if (wrapper.getCode() == 1) {
                            // A code of 1 without data is shown with the same check message that
                            // onClick uses for a malformed entry.
                            if (wrapper.getData() == null) {
                                ToastUtil.showToast(
                                        ReflectResource.getInstance(
                                                SelectVouchersActivity.this)
                                                .getString(
                                                        "beltato_vouchers_check_msg"),
                                        SelectVouchersActivity.this);
                                return;
                            }
                            // 回调
                            selectVoucher((VouchersResult) wrapper
                                    .getData());
                        } else {
                            // Any other code shows the server's message, or the local check
                            // message when the server sent none.
                            if (TextUtils.isEmpty(wrapper
                                    .getMsg())) {
                                ToastUtil.showToast(
                                        ReflectResource.getInstance(
                                                SelectVouchersActivity.this)
                                                .getString(
                                                        "beltato_vouchers_check_msg"),
                                        SelectVouchersActivity.this);

                            } else {
                                ToastUtil.showToast(
                                        wrapper.getMsg(),
                                        SelectVouchersActivity.this);
                            }

                        }
                    }
                } catch (Exception e) {
                    // A decode failure, or a result that is not a String, lands here and shows the
                    // same info-error toast as a network failure.
                    LogUtil.e(e.getMessage());
                    ToastUtil.showToast(ReflectResource.getInstance(
                                    SelectVouchersActivity.this)
                                    .getString("beltato_vouchers_get_info_err"),
                            SelectVouchersActivity.this);
                }

            }

            // Failure and cancellation both restore the controls and show the generic info-error
            // message; the input and selection are left as they were.
            @Override
            public void onfailure(Object result) {
                setEnable(true);
                ToastUtil.showToast(ReflectResource
                        .getInstance(SelectVouchersActivity.this).getString(
                                "beltato_vouchers_get_info_err"),
                        SelectVouchersActivity.this);

            }

            @Override
            public void onCancle(Object result) {
                setEnable(true);
                ToastUtil.showToast(ReflectResource
                        .getInstance(SelectVouchersActivity.this).getString(
                                "beltato_vouchers_get_info_err"),
                        SelectVouchersActivity.this);

            }

            // The code is read from the input field when the request is built and is upper-cased,
            // so typed "ab12…" is sent as "AB12…".
            @Override
            public Object doInBackground() throws BaseException {
                KeyedListGetRequest request = new KeyedListGetRequest(
                        SelectVouchersActivity.this);
                // 发送的请求Key
                request.setKey(NetAddressUriSetting.GET_VOUCHER_CODE_INFO_KEY);
                List params = new ArrayList<>();
                // 代金券码
                params.add(new BasicNameValuePair("code",
                        etVoucherCode.getText().toString().toUpperCase()));
                return request.executeWithParam(params);
            }

            // Nothing is prepared here; the busy state is already set by getVouchersInfo before
            // the task starts.
            @Override
            public void onPreExecute() {
            }

        };

    }

    /**
     * 发送获取代金券信息的请求
     */
    private void getVouchersInfo() {
        // Controls are locked and the loading state is shown before the task starts; each of the
        // three callback outcomes calls setEnable(true) to undo this.
        setEnable(false);
        // An unfinished earlier lookup gets onCancel before the field is replaced, so only the
        // newest lookup is held and onDestroy can reach it.
        if (getVoucherInfoTask != null
                && getVoucherInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            getVoucherInfoTask.onCancel();
        }
        getVoucherInfoTask = new CallbackTask(getVoucherInfoCallBack, this);
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
        // executor; the thread pool lets this lookup run alongside a list page request instead of
        // queueing behind it.
        if (Utils.hasHoneycomb()) {
            getVoucherInfoTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            getVoucherInfoTask.execute();
        }
    }

    /**
     * 获取代金券列表信息
     *
     * @param isOnlyRefresh 是否显示无数据的提示页面
     */
    private void getVouchersData(boolean isOnlyRefresh) {
        // Every caller passes false, so each fetch first hides the empty/error view and shows the
        // list; the response handlers switch back to the empty view when there is nothing to show.
        setShowEmptyData(isOnlyRefresh);
        // An unfinished list request receives onCancel before a new one replaces it. Refresh and
        // load-more both come through here, and the new request uses whatever currentPage holds
        // when its doInBackground runs.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
        // activity实现了requestCallback接口
        task = new CallbackTask(this, this);
        if (Utils.hasHoneycomb()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }
    }

    /**
     * 初始化监听事件和资源加载
     */
    private void initListener() {
        // Relies on initData having built the adapter for the current screen type: landscape
        // clicks come from the grid adapter's voucher callback (the three-argument onItemClick),
        // portrait clicks from the list view's own item click.
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            // gridview适配器的点击事件
            gridAdapter.setOnItemClickListener(this);
        } else {
            listView.setOnItemClickListener(this);
        }
        // 额外添加监听事件
        tvReturn.setOnClickListener(this);
        lySelect.setOnClickListener(this);
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            // Pull-to-refresh restarts paging. It sets currentPage back to 1 and empties and
            // redraws both lists before the request, so onSuccess sees nothing loaded and treats
            // the response as the first page.
            @Override
            public void onRefresh() {
                // 重新加载数据
                currentPage = 1;
                list.clear();
                grid.clear();
                // 根据当前屏幕类型刷新适配器
                if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
                getVouchersData(false);
            }
        });
        listView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            // Load-more sends the same request; the previous successful page already advanced
            // currentPage, so the next page number is asked for.
            @Override
            public void onLoad() {
                getVouchersData(false);
            }
        });
        // 点击跳转广告链接
        View.OnClickListener listener = new View.OnClickListener() {

            // Tapping the empty/error view opens the web page stored under GET_VOUCHERS_URL_KEY in
            // a dialog; with no URL stored, the tap does nothing.
            @Override
            public void onClick(View v) {
                String url = NetAddressUriSetting.getInstance(
                        SelectVouchersActivity.this).loadKey(NetAddressUriSetting.GET_VOUCHERS_URL_KEY);
                if (!TextUtils.isEmpty(url)) {
                    DialogManager.getInstance().showAdvertWebDialog(
                            SelectVouchersActivity.this, url, "");
                }
            }
        };
        tvEmpty.setClickListener(listener);
        tvEmpty.setRefreshListener(new RefreshListView.OnRefreshListener() {

            // The empty view's refresh gesture hands over to listView.firstRefresh rather than
            // calling getVouchersData directly.
            @Override
            public void onRefresh() {
                listView.firstRefresh();
            }
        });
        // 输入框监听事件
        etVoucherCode.addTextChangedListener(watcher);
    }

    /**
     * 输入框内容变化监听
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Blank input (empty or only spaces) disables the button and removes the highlight from
        // every voucher in whichever adapter exists; any other text enables the button. The button
        // background and selectedVoucherCode are not changed here.
        @Override
        public void afterTextChanged(Editable s) {
            //输入框为空的时候关闭按钮
            if (etVoucherCode.getText().toString().trim().length() == 0) {
                lySelect.setEnabled(false);
                //取消所有选中状态
                if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT
                        && adapter != null) {
                    for (VouchersResult item : adapter.getList()) {
                        item.setSelectstatus(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND
                        && gridAdapter != null) {
                    // onSuccess always fills "left"; "right" is missing for the last voucher of an
                    // odd-sized page, hence the null check.
                    for (int i = 0; i < gridAdapter.getList().size(); i++) {
                        HashMap<String, VouchersResult> map = (HashMap<String, VouchersResult>) gridAdapter
                                .getList().get(i);
                        VouchersResult left = map.get("left");
                        VouchersResult right = map.get("right");
                        left.setSelectstatus(false);
                        if (right != null) {
                            right.setSelectstatus(false);
                        }
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            } else {
                lySelect.setEnabled(true);
            }
        }
    };

    /**
     * 获取代金券列表成功的回调，刷新列表显示（参数为http请求结果的String形式）
     */
    @Override
    public void onSuccess(Object result) {

        // The sizes of list and grid are read before this page's items are appended, so "both
        // empty" throughout this method means the response is for the first page.
        try {
            // 将Object的结果转成ResultWrapper<VouchersResultWrapper>的数据格式
            ResultWrapper resultWrapper = HttpToolkit
                    .dataSwitchAndDecodeData((String) result,
                            VouchersResultWrapper.class);
            if (CheckUtil.checkCode(resultWrapper, this)) {
                // A response without data: on the first page the empty view shows the error text;
                // on later pages only listView.loadErr is signalled and the items already shown
                // stay.
                if (resultWrapper.getData() == null) {
                    if (list.size() == 0 && grid.size() == 0) {
                        setShowEmptyData(true);
                        tvEmpty.setErrText();
                    } else {
                        setShowEmptyData(false);
                        listView.loadErr();
                    }
                } else if (((VouchersResultWrapper) resultWrapper.getData())
                        .getRdata() != null
                        && ((VouchersResultWrapper) resultWrapper.getData())
                        .getRdata().size() != 0
                        || list.size() != 0 || grid.size() != 0) {
                    // Reached when this page has items or earlier pages exist. Because && binds
                    // tighter than ||, the test reads (rdata non-empty) || list non-empty || grid
                    // non-empty. currentPage advances even for an empty later page.
                    setShowEmptyData(false);
                    currentPage++;
                    // isLastPage is compared with the string "1"; a missing pages object or flag
                    // throws and ends in onfailure through the catch below. On the last page both
                    // indicators are finished. Otherwise only the one that started this request is
                    // finished: refreshComplete for the first page, loadComplete for later ones.
                    if (((VouchersResultWrapper) resultWrapper.getData())
                            .getPages().getIsLastPage().equals("1")) {
                        if (list.size() == 0 && grid.size() == 0
                                && ((VouchersResultWrapper) resultWrapper.getData())
                                .getRdata().size() == 0) {
                            setShowEmptyData(true);
                            tvEmpty.setEmpty();
                        } else {
                            listView.refreshComplete();
                            listView.loadComplete();
                        }
                    } else {
                        if (list.size() == 0 && grid.size() == 0) {
                            listView.refreshComplete();
                        } else {
                            listView.loadComplete();
                        }
                    }
                    if (((VouchersResultWrapper) resultWrapper.getData())
                            .getRdata() == null) {
                        // The list view is told how many items this page brought, 0 when rdata is
                        // absent.
                        listView.setResultSize(0);
                    } else {
                        listView.setResultSize(((VouchersResultWrapper) resultWrapper
                                .getData()).getRdata().size());
                        // 根据竖屏或横屏布局适配
                        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                            // Landscape pairs items into rows. An even index opens a new row as
                            // "left", and an odd index fills "right" and adds the row. An even
                            // index that is also the last item is added alone and ends the loop.
                            // With 5 items: rows {0,1}, {2,3}, {4}. Pairing restarts with each
                            // page, so an odd-sized page ends with a row that has no "right".
                            HashMap<String, VouchersResult> gridmap = null;
                            for (int i = 0; i < ((VouchersResultWrapper) resultWrapper
                                    .getData()).getRdata().size(); i++) {
                                VouchersResult vouchersResult = ((VouchersResultWrapper) resultWrapper
                                        .getData()).getRdata().get(i);
                                // Items matching the code passed in or last selected are marked
                                // selected as they arrive, so a preselected voucher is highlighted
                                // on whichever page it comes. A null selectedVoucherCode matches
                                // nothing.
                                if (vouchersResult.getVcode().equals(
                                        selectedVoucherCode)) {
                                    vouchersResult.setSelectstatus(true);
                                }
                                if (i % 2 == 0) {
                                    gridmap = new HashMap<>();
                                    gridmap.put("left", vouchersResult);
                                    // 最后一张单独成行
                                    if (i == ((VouchersResultWrapper) resultWrapper
                                            .getData()).getRdata().size() - 1) {
                                        grid.add(gridmap);
                                        break;
                                    }
                                } else {
                                    gridmap.put("right", vouchersResult);
                                    grid.add(gridmap);
                                }
                            }
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < ((VouchersResultWrapper) resultWrapper
                                    .getData()).getRdata().size(); i++) {
                                VouchersResult vouchersResult = ((VouchersResultWrapper) resultWrapper
                                        .getData()).getRdata().get(i);
                                // Same marking as the landscape branch; portrait appends every
                                // item to the one flat list.
                                if (vouchersResult.getVcode().equals(
                                        selectedVoucherCode)) {
                                    vouchersResult.setSelectstatus(true);
                                }
                                list.add(vouchersResult);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // No items on the first page: the empty view shows its no-vouchers state
                    // instead of an error.
                    setShowEmptyData(true);
                    tvEmpty.setEmpty();
                }
            }
        } catch (Exception e) {
            // An undecodable response ends the loading as a failure does.
            LogUtil.e(e.getMessage());
            onfailure(e);
        }
    }

    /**
     * 回调失败的方法，主要用在异常提示 onfailure（调用http请求的结果的String形式）
     */
    @Override
    public void onfailure(Object result) {
        // Mirrors the null-data case in onSuccess. With nothing loaded the page switches to the
        // error view; with items already shown, only listView.loadErr is signalled.
        if (list.size() == 0 && grid.size() == 0) {
            setShowEmptyData(true);
            tvEmpty.setErrText();
        } else {
            setShowEmptyData(false);
            listView.loadErr();
        }

    }

    /**
     * A cancelled list request is handled exactly like a failed one.
     */
    @Override
    public void onCancle(Object result) {
        if (list.size() == 0 && grid.size() == 0) {
            setShowEmptyData(true);
            tvEmpty.setErrText();
        } else {
            setShowEmptyData(false);
            listView.loadErr();
        }
    }

    /**
     * 获取代金券列表数据，在后台线程执行
     */
    @Override
    public Object doInBackground() throws BaseException {
        // Builds the page request from currentPage and pageSize; vstauts is fixed at "1" and
        // vgameid comes from PayConstants.GAME_ID. The first call after onCreate asks for page 1
        // with 20 items.
        KeyedListGetRequest request = new KeyedListGetRequest(this);
        // 发送的请求Key
        request.setKey(NetAddressUriSetting.GET_VOUCHER_USER_OR_NOT_KEY);
        List params = new ArrayList<>();
        // 当前页码
        params.add(new BasicNameValuePair("currentpage", "" + currentPage));
        // 每页条数
        params.add(new BasicNameValuePair("pagesize", "" + pageSize));
        // 状态
        params.add(new BasicNameValuePair("vstauts", "1"));
        // 当前游戏id
        params.add(new BasicNameValuePair("vgameid", PayConstants.GAME_ID));
        return request.executeWithParam(params);
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * Each request that has not finished is cancelled and its field cleared; finished tasks are
     * left as they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
            task = null;
        }
        if (getVoucherInfoTask != null
                && getVoucherInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            getVoucherInfoTask.onCancel();
            getVoucherInfoTask = null;
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回按钮
        if (tvReturn.getId() == id) {
            // With no code selected, the page returns RESULT_OK. With a code, it finishes
            // without calling setResult here, so the caller gets whatever result was last set, or
            // RESULT_CANCELED if none was.
            if (TextUtils.isEmpty(selectedVoucherCode)) {
                // 未选择代金券时直接退出
                cancelSelectVoucher();
            } else {
                finish();
            }
            // 选择按钮
        } else if (lySelect.getId() == id) {
            // Submit sends a lookup only for a value that is exactly 16 characters and that
            // CheckUtil.isLetterDigit accepts. A 15-character code, for example, gets the
            // check-message toast and no request. The lookup result, not the tapped list item,
            // decides what is returned.
            String vuchercode = etVoucherCode.getText().toString();
            if (CheckUtil.isLetterDigit(vuchercode) && vuchercode.length() == 16) {
                getVouchersInfo();
            } else {
                ToastUtil.showToast(ReflectResource
                        .getInstance(SelectVouchersActivity.this).getString(
                                "beltato_vouchers_check_msg"), this);
            }

        }
    }

    /**
     * 将代金券码填入输入框
     */
    private void fillVoucherCode(VouchersResult vouchersResult) {
        // Setting the text runs afterTextChanged, which enables the button for a non-blank code.
        etVoucherCode.setText(vouchersResult.getVcode());
    }

    /**
     * 返回选择的代金券并关闭页面
     */
    private void selectVoucher(VouchersResult vouchersResult) {
        // The voucher goes back as a Serializable extra under "voucher_data" with result code 9,
        // and the page then closes.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("voucher_data", vouchersResult);
        intent.putExtras(bundle);
        setResult(9, intent);
        this.finish();
    }


    /**
     * 没有提交直接退出
     */
    private void cancelSelectVoucher() {
        // The returned intent carries no extras.
        Intent intent = new Intent();
        // The caller tells RESULT_OK apart from a chosen voucher by the 9 used in selectVoucher.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 设置数据是否为空，为空显示默认的错误、无数据的提示页面
     */
    private void setShowEmptyData(boolean isEmpty) {
        // After each call, exactly one of the list and the empty/error view is visible.
        if (isEmpty) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置可点击状态
     */
    private void setEnable(boolean enabled) {
        // Locks or unlocks the list, input, return and submit controls together around a code
        // lookup. Disabling shows the pressed-style background, the loading animation and a fixed
        // progress label. Enabling restores the confirm label from resources and always re-enables
        // the submit button, whatever the input holds.
        listView.setEnabled(enabled);
        etVoucherCode.setEnabled(enabled);
        tvReturn.setEnabled(enabled);
        lySelect.setEnabled(enabled);
        if (enabled) {
            lySelect.setBackgroundDrawable(ReflectResource.getInstance(this)
                    .getDrawable("drawable_orange_up"));
            imgLoading.setVisibility(View.GONE);
            tvSelect.setText(ReflectResource.getInstance(this).getString(
                    "kp_sure"));
        } else {
            lySelect.setBackgroundDrawable(ReflectResource.getInstance(this)
                    .getDrawable("drawable_orange_down"));
            imgLoading.setVisibility(View.VISIBLE);
            tvSelect.setText("获取代金券状态...");
        }
    }

    /**
     * 竖屏下点击代金券条目的回调 onItemClick（适用于listview）
     */
    @TargetApi(16)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Toggles the tapped voucher, clears all others, and rebuilds selectedVoucherCode from the
        // item left selected, or leaves it empty if none is. position is matched one above the
        // list index: position 3 toggles item 2. Selecting fills the input and enables the red
        // button. Deselecting empties the input, which also makes afterTextChanged clear every
        // highlight.
        selectedVoucherCode = "";
        for (int i = 0; i < adapter.getList().size(); i++) {
            VouchersResult voucherResult = (VouchersResult) adapter.getItem(i);
            if (position - 1 == i) {
                voucherResult.setSelectstatus(!voucherResult.isSelectstatus());
                if (voucherResult.isSelectstatus()) {
                    etVoucherCode.setText(voucherResult.getVcode());
                    lySelect.setEnabled(true);
                    lySelect.setBackground(ReflectResource.getInstance(this)
                            .getDrawable("pay_btn_red"));

                } else {
                    etVoucherCode.setText("");
                    lySelect.setEnabled(false);
                    lySelect.setBackground(ReflectResource.getInstance(this)
                            .getDrawable("pay_btn_red_disabled"));
                }
            } else {
                voucherResult.setSelectstatus(false);
            }
            if (voucherResult.isSelectstatus()) {
                selectedVoucherCode = voucherResult.getVcode();
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * onItemClick（适用于gridview）
     */
    @TargetApi(16)
    @Override
    public void onItemClick(VouchersResult vouchersResult, int position,
                            String tag) {
        // Finds the row holding the tapped voucher by comparing vcodes. It sets that voucher to
        // the opposite of the tapped object's current state, clears its row partner, and clears
        // every other row. Two vouchers sharing a vcode would both be toggled.
        selectedVoucherCode = "";
        for (int i = 0; i < gridAdapter.getList().size(); i++) {
            HashMap<String, VouchersResult> map = (HashMap<String, VouchersResult>) gridAdapter.getList().get(i);
            VouchersResult left = map.get("left");
            VouchersResult right = map.get("right");
            if (vouchersResult.getVcode().equals(left.getVcode())) {
                left.setSelectstatus(!vouchersResult.isSelectstatus());
                if (right != null) {
                    right.setSelectstatus(false);
                }
                if (left.isSelectstatus()) {
                    etVoucherCode.setText(left.getVcode());
                    lySelect.setEnabled(true);
                    lySelect.setBackground(ReflectResource.getInstance(this)
                            .getDrawable("pay_btn_red"));

                } else {
                    // Emptying the input also runs afterTextChanged, which clears the highlight on
                    // every row.
                    etVoucherCode.setText("");
                    lySelect.setEnabled(false);
                    lySelect.setBackground(ReflectResource.getInstance(this)
                            .getDrawable("pay_btn_red_disabled"));
                }
            } else if (right != null
                    && vouchersResult.getVcode().equals(right.getVcode())) {
                right.setSelectstatus(!vouchersResult.isSelectstatus());
                left.setSelectstatus(false);
                if (right.isSelectstatus()) {
                    etVoucherCode.setText(right.getVcode());
                    lySelect.setEnabled(true);
                    lySelect.setBackground(ReflectResource.getInstance(this)
                            .getDrawable("pay_btn_red"));
                } else {
                    etVoucherCode.setText("");
                    lySelect.setEnabled(false);
                    lySelect.setBackground(ReflectResource.getInstance(this)
                            .getDrawable("pay_btn_red_disabled"));
                }
            } else {
                left.setSelectstatus(false);
                if (right != null) {
                    right.setSelectstatus(false);
                }
            }
            // Since the other rows were just cleared, only the tapped voucher can still be
            // selected, so its code becomes selectedVoucherCode; otherwise the field stays empty.
            if (left.isSelectstatus() || (right != null && right.isSelectstatus())) {
                selectedVoucherCode = vouchersResult.getVcode();
            }
        }
        gridAdapter.notifyDataSetChanged();
    }
}
