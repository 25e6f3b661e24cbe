/*
 * Counts app events against a remotely delivered attribution config and reports each configured
 * key event once, after every watched event of that key event has occurred the required number of
 * times with matching parameters and the user properties also match. fetchConfig requests the
 * config on a background executor and falls back to a cached copy. parseConfig then checks the
 * structure version and opens a SharedPreferences file named after the config's date version.
 * flattenData indexes pending key events by watched event name. trackEvent feeds events through
 * matchAttribution into processAttributionEvent, which keeps every counter and flag in that
 * preferences file, so progress survives restarts until the date version changes.
 */
package com.tallara.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.HostResolver;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.RequestEncoder;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.ThreadPoolHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：归因关键事件的上报实现类
 */
public class AttributionEventReport {

    /**
     * Eagerly created singleton. Its monitor is also the lock that matchAttribution holds while
     * counters and pending lists are changed.
     */
    private static final AttributionEventReport INSTANCE = new AttributionEventReport();
    /**
     * Private so that all callers share the single instance and its preferences and pending index.
     */
    private AttributionEventReport() {
    }
    public static AttributionEventReport getInstance(){
        return INSTANCE;
    }

    //--------------------------------------流程收口
    // 注意：此文件成员的使用与获取可能在子线程，随时注意线程安全。
    //----流程-----
    // 步骤1：获取远端配置，成功则进入步骤3，失败则进入步骤2。
    // 步骤2：如果远端配置获取失败，找到本地配置数据，如果存在，则进入步骤3，不存在，则直接返回.
    // 步骤3：更新本地配置数据，如果是远端数据，则替换掉本地数据。
    // 步骤4：解析Json数据，并校验关键事件归因条件的有效性。
    // 步骤5：调整数据结构，并逐一校验每一个关键事件是否归因完毕。
    // 步骤6：设置标志位，表示关键事件配置解析完毕。
    //------<接口>-------
    // 无论是哪一个接口，入口都判断当前是否有解析完毕，设置一个标志位。

    // configReady标记，是否解析完毕，初始化为null。
    // 如果数据结构版本不匹配或配置为空，则清除数据之后直接设置为false，不再进行事件的上报。
    private Boolean configReady;
    // 当前的配置
    private AttributionConfigBean config;

    /**
     * Null until parseConfig opens the file "DBT_ATTRIBUTION_PREFS" plus a date version. While it
     * is null, every counter helper below returns 0 or false and writes nothing, so no progress is
     * recorded.
     */
    private SharedPreferences preferences;
    // 当前待归因的事件容器，使用时要注意加锁来保证线程安全，避免使用过程中被其他线程修改。
    private HashMap<String, List<AttributionConfigBean.DataBean>> pendingAttributions;

    /**
     * 获取当前的远端配置
     * 需要做的事情：如果未从远端获取到配置，则检查本地是否存在的旧版本配置，如果存在，则解析本地版本，如果解析失败，则不再进行任何上报操作。
     */
    public void fetchConfig() {
        // Any non-null value, from a success or a failure, stops further fetches. While a request
        // is still in flight the value is still null, so a second call sends another request.
        if(configReady != null) {
            return;
        }
        // Builds and queues the request off the calling thread. The response and error listeners
        // both end in parseConfig, which sets configReady.
        ThreadPoolHelper.get(UserAppHelper.getAppType()).getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request body is a one-key JSON object holding the app key. It is encoded
                    // and signed by RequestEncoder, and both results are sent as query parameters.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("_dbt_id", UserAppHelper.getUmengAppKey());
                    String ENCODE_DATA = jsonObject.toString();
                    String temp = RequestEncoder.encode(ENCODE_DATA);
                    String sign = RequestEncoder.sign(ENCODE_DATA);
                    final String url = HostResolver.resolve("https://config.example:8520/DistributeConfigServ/buyConf/selectBuyConf?ENCODE_DATA=" + temp + "&sign=" + sign);
                    // GET request. The success listener prefers the fresh config, and the error
                    // listener goes straight to the cache.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // If the response body is empty, neither the remote path nor
                                    // the cache path runs. configReady stays null, so a later
                                    // fetchConfig call can try again.
                                    String data = "";
                                    if (!TextUtils.isEmpty(response)) {
                                        // The body is decrypted with CryptoUtils using the
                                        // constant key and IV strings before it is parsed as JSON.
                                        String decryptData /*解密后的结果*/ = CryptoUtils.decrypt(response, "AES_KEY_16_BYTES", "0000000000000000");
                                        // True only when the fresh config string was extracted.
                                        // Any exception in decrypting or JSON access leaves it
                                        // false, and the cached copy is used instead.
                                        boolean isIgnore = false;
                                        try {
                                            JSONObject jsonObject = new JSONObject(decryptData);
                                            // equals on the raw value means only a string code
                                            // "0000" counts as success; a numeric code would not
                                            // match.
                                            if ("0000".equals(jsonObject.get("code"))) {
                                                // 优先请求最新版本
                                                data = ((JSONObject) jsonObject.get("paramValueMap")).getString("dbt_attribution_config");
                                                isIgnore = true;
                                            } else {
                                                isIgnore = false;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The fresh value is written to the cache even when it is
                                        // an empty string. In that case the cache is overwritten
                                        // and the empty check below only logs.
                                        if (!isIgnore) {
                                            data = SharedPreferencesUtil.getInstance().getString("dbt_Attribution_cache", "");
                                        } else {
                                            // 获取成功则更新本地缓存值
                                            SharedPreferencesUtil.getInstance().setString("dbt_Attribution_cache", data);
                                        }
                                        // With no config text, only a log line is written and
                                        // configReady stays null.
                                        if (TextUtils.isEmpty(data)) {
                                            LogUtil.log("DBT-AttributionEventReport", "当前未获取到有效配置");
                                        } else {
                                            LogUtil.log("DBT-AttributionEventReport", "获取到有效配置，配置为 = " + data);
                                            try {
                                                LogUtil.log("DBT-AttributionEventReport", "即将开始解析数据...");
                                                // parseConfig sets configReady itself. This catch
                                                // only covers exceptions that escape it, and it
                                                // turns them into a permanent false for this
                                                // process.
                                                parseConfig(data);
                                            } catch (Exception e) {
                                                LogUtil.log("DBT-AttributionEventReport", "Parse data structure fail.");
                                                configReady = false;
                                            }
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network errors and timeouts use the last cached config
                                    // string. If it is empty, configReady stays null.
                                    String data = SharedPreferencesUtil.getInstance().getString("dbt_Attribution_cache", "");
                                    if (TextUtils.isEmpty(data)) {
                                        LogUtil.log("DBT-AttributionEventReport", "当前未获取到有效配置");
                                    } else {
                                        LogUtil.log("DBT-AttributionEventReport", "获取到有效配置，配置为 = " + data);
                                        try {
                                            LogUtil.log("DBT-AttributionEventReport", "即将开始解析数据...");
                                            parseConfig(data);
                                        } catch (Exception e) {
                                            LogUtil.log("DBT-AttributionEventReport", "Parse data structure fail.");
                                            configReady = false;
                                        }
                                    }
                                }
                            }
                    );
                    // The tag lets the request queue cancel this request by tag.
                    stringRequest.setTag("AttributionEvent");
                    // 2000 ms timeout, 0 retries and a 0 backoff multiplier give one attempt. A
                    // slow server therefore lands in the error listener after about two seconds.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0f));
                    // 通过Volley请求配置，在回调中：首先使用最新版本的配置，如果失败则使用本地缓存，进而解析，
                    // 在解析失败之后就不再初始化，在解析成功之后设置标志位
                    VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(stringRequest);
                } catch (Exception e) {
                    // Failures while building the request are only printed. configReady stays null
                    // and fetchConfig may be called again.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报关键事件
     */
    private void reportKeyEvent(String event,  HashMap<String,Object> maps) {
        LogUtil.log("DBT-AttributionEventReport","即将上报关键事件："+event);
        // The key event is sent twice: under its own name with empty parameters through
        // StatisticUtils, and as "attribution_event" with payload {"name": event} through
        // EventStatistic.
        StatisticUtils.onNewEvent(event, new HashMap<>());
        JSONObject attributionJsonObj = new JSONObject();
        // If put fails, the EventStatistic call is skipped, but the StatisticUtils call above has
        // already happened.
        try {
            attributionJsonObj.put("name", event);
            EventStatistic.onEvent("attribution_event", attributionJsonObj.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 事件入口，交给prepareEvent补充公共属性后进行匹配
     */
    public void trackEvent(String event, HashMap<String,Object> params) {
        // Public entry point that may be called from any thread. Nothing is queued, so events
        // tracked before the config is ready are lost.
        prepareEvent(event,params);
    }

    private void prepareEvent(String event, HashMap<String, Object> params) {
        // configReady null (still loading) and false (disabled) both drop the event here.
        if(!isReady()) {
            return;
        }
        // Copies the caller's map so the added keys do not change it. A null params map makes
        // putAll throw, and that is not caught here.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.putAll(params);
        // "_day" and "_app_ver" let config args test launch days and app version. They also count
        // toward params.size(), which processAttributionEvent compares with the number of args.
        int day = BaseActivityHelper.getLauncherDays(UserAppHelper.curApp());
        stringObjectHashMap.put("_day", day);
        String version = UserAppHelper.getVersionName(UserAppHelper.curApp());
        stringObjectHashMap.put("_app_ver", version);

        matchAttribution(event,stringObjectHashMap);
    }

    // 匹配当前事件是否满足归因要求
    private void matchAttribution(String event, HashMap<String, Object> params) {

        // Null when flattenData returned early because every key event was already met. In that
        // case nothing is matched for this date version.
        if (pendingAttributions == null) {
            return;
        }
        // Cheap early exit outside the lock. Only event names that flattenData indexed, and that
        // still have pending conditions, go further.
        if(!pendingAttributions.containsKey(event)) {
            return;
        }

        if (LogUtil.isDebug()) {
            try {
                LogUtil.log("DBT-AttributionEventReport", "当前即将匹配的事件为: " + event + " 属性为\n" + new JSONObject(params.toString()).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Holding the INSTANCE lock serializes counter read-modify-writes and list removals
        // between threads. An exception from a malformed entry is caught here, but any counter
        // updates already applied stay in place.
        try {
            // 防止修改时发生错误
            synchronized (INSTANCE) {
                processAttributionEvent(event, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("DBT-AttributionEventReport", "安全事件匹配失败");
        }
    }

    /**
     * For one incoming event, walks every pending key event that watches it. Each unmet condition
     * on that event name is checked, counted and, once satisfied, removed. Key events with no
     * conditions left on this name are then dropped from the event's list.
     */
    private void processAttributionEvent(String event, HashMap<String, Object> params) {
        List<AttributionConfigBean.DataBean> needRemove = null;
        // 当前事件为key的一组事件, 例如当前事件为AAA，当前待处理的关键事件为TEST,TEST1,BBB每一个关键事件都有AAA被配置到
        List<AttributionConfigBean.DataBean> uploadEvent = pendingAttributions.get(event);
        // A key with a null list cannot make progress, so it is removed from the index.
        if (uploadEvent == null) {
            LogUtil.log("DBT-AttributionEventReport", "当前事件归因值不存在或者已经满足所有需要归因的关键事件条件");
            pendingAttributions.remove(event);
            return;
        }
        for (AttributionConfigBean.DataBean dataBean : uploadEvent/*遍历每一个关键事件*/) {

            // Skips key events whose dataMap has no bucket for this event name.
            if (dataBean.getDataMap().get(event) == null) {
                continue;
            }
            // 获取当前的关键事件，如TEST
            String keyEvent = dataBean.getKey_event();

            //获取遍历当前关键事件所关注/依赖 当前事件的所有事件配置
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> eventsBeans = dataBean.getDataMap().get(event);
            if (eventsBeans == null) {
                continue;
            }
            // 本轮已满足、需要移除的关注事件
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> needRemoveBeans = null;
            // 为什么是集合？因为对于关键事件TEST，关注事件BBB，需要先触发BBB三次以上，而且AAA事件属性a>2
            // 那么我们定义的一个单个关注事件的子容器：eventsBeans就不止一个AAA事件
            // 而是存在多个条件的AAA事件依次判断属性
            // 需要拷贝一份来遍历
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean : new ArrayList<>(eventsBeans)) {

                // 触发条件
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean eventConditionBean = eventsBean.getEvent_condition();
                // 触发类型，当前只支持count
                String conditionType = eventConditionBean.getType();
                // 当前的key设置为Key_Event+Event_NAME+关注事件在链表中的索引，为什么？
                // 我们事先不知道这个事件是出现在哪一个关键事件中的
                // 某一个事件名称只能是唯一的，例如AAA，那么就要把AAA和哪一个关键事件特定在一起，
                // 就这里就使用index::keyvent+event+index

                // 定义的一个唯一key，表示事件是否被满足
                String sharePreEvent = eventsBean.getEventStorageKey();
                // 触发次数，如果已经满足，则直接返回
                if (isEventMet(sharePreEvent)) continue;

                // 最低触发次数，例如3
                Integer triggerTime = null;
                // Integer.parseInt throws NumberFormatException for null or non-integer text. The
                // trigger count then stays null and the condition is treated as malformed below.
                try {
                    triggerTime = Integer.parseInt(eventConditionBean.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    triggerTime = null;

                }

                // A condition that is not of type "count", or that has no integer value, is marked
                // met without being counted. It is not added to needRemoveBeans, and later calls
                // skip it through isEventMet.
                if (TextUtils.isEmpty(conditionType) || !"count".equals(conditionType) || triggerTime == null) {
                    LogUtil.log("DBT-AttributionEventReport", "当前触发事件配置的数据结构不满足要求，conditionType = " + conditionType + "；count = " + eventConditionBean.getValue());
                    // 配置无效，直接标记为满足，后续不再处理
                    markEventMet(sharePreEvent);
                } else {
                    // 参数
                    List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args = eventsBean.getArgs();
                    // 如果当前事件的参数数量小于设置的参数数量，则直接跳过
                    if ((args == null) || (params.size() >= args.size())) {
                        // 属性目前不是全局属性，只是本次上报需要上报的属性
                        boolean isMatch = args == null || matchArgs(args, params);

                        // Reached only when args is null or params has at least as many entries as
                        // args. For example, "_day" and "_app_ver" are always present, so a call
                        // with no caller parameters still has size 2 and passes a check against
                        // two args. Smaller maps fall through silently.
                        if (isMatch) {
                            if (isEventMet(sharePreEvent)) {
                                LogUtil.log("DBT-AttributionEventReport", "已经满足条件，直接下一个");
                                continue;

                            }

                            // Persists count + 1 and returns it. For example, with value "3" the
                            // third matching call returns 3 ≥ 3 and the condition is satisfied.
                            // With no preferences file it returns 0, so the condition is never
                            // satisfied.
                            int met = incrementTriggerCount(sharePreEvent, triggerTime.intValue());
                            if (met >= triggerTime) {
                                // 单次事件满足之后
                                markEventMet(sharePreEvent);// 这一个关注事件，满足了条件
                                // Satisfied conditions are collected here and removed after the
                                // loop. The loop itself walks a copy, so removals cannot disturb
                                // the iteration.
                                if (needRemoveBeans == null) {
                                    needRemoveBeans = new ArrayList<>();
                                }
                                needRemoveBeans.add(eventsBean);

                                // 递增当前关键事件已满足的关注事件计数，判断此关键事件的关注事件是否全部满足
                                int keyEventMetCount = incrementConditionCount(keyEvent, dataBean.getConditions().getEvents().size());
                                // Compares the key event's persisted count of satisfied conditions
                                // with its condition total. For example, if TEST watches AAA ×3
                                // and BBB ×1, satisfying BBB gives 1/2, and the later third AAA
                                // gives 2/2. TEST then gets state 1 and moves on to the
                                // user-property check.
                                if (keyEventMetCount >= dataBean.getConditions().getEvents().size()) {

                                    //所有条件满足,标记为完成
                                    markConditionMet(keyEvent);

                                    //直接标记此事件组已完成,参数不用判断
                                    setAttributionMet(keyEvent, 1);
                                    //判断用户属性并尝试上报
                                    reportAttributionIfMatched(keyEvent, dataBean.getUser_property());
                                }
                            }
                        } else {
                            // A failed argument match does not count toward the trigger total.
                            LogUtil.log("DBT-AttributionEventReport", "属性匹配失败，Key Event = " + keyEvent);
                        }
                    } else {
                        // 当前事件的参数个数不对
                    }
                }

            }
            // 当前关键事件Keyevent的关键事件依赖集合中，移除已满足的关注事件
            if (needRemoveBeans != null) {
                // EventsBean does not override equals, so removeAll removes exactly these
                // instances from the bucket.
                eventsBeans.removeAll(needRemoveBeans);
            }
            // 当前关注关键事件TEST的全部事件如{AAA，BBB}等都删除了，则表示满足了，那么关键事件依赖数组就满足了
            if (eventsBeans.size() == 0) {
                // An empty bucket means this key event has nothing left to wait for on this event
                // name, so it leaves this event's list.
                if (needRemove == null) {
                    needRemove = new ArrayList<>();
                }
                needRemove.add(dataBean);
            }
        }
        // 当前待归因性质的事件已经满足，后续不再考虑。
        if (needRemove != null) {
            // Pruning the list, and removing the key once the list is empty, lets matchAttribution
            // return early for events nobody still watches.
            if (pendingAttributions.containsKey(event)) {
                uploadEvent.removeAll(needRemove);
                if (uploadEvent.size() == 0) {
                    LogUtil.log("DBT-AttributionEventReport", "当前事件 event = " + event + " 相关的关键事件的触发条件已经全部满足.");
                    pendingAttributions.remove(event);
                }
            }
        }
    }

    // 尝试上报关键事件,前提是每一个关注事件满足出现的条件，关键事件都满足后，最后去判断用户属性
    private void reportAttributionIfMatched(String keyEvent, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeans) {
        // If user properties do not match, the state stays 1. flattenData retries this check on
        // the next parse, because state 1 sends it straight here.
        if (matchUserProperties(argsBeans)) {
            // State 2 is written before the report is sent, so later parses skip this key event
            // instead of reporting it again. The shared attribution count is then compared with
            // the number of config entries, and reaching it sets the all-met flag that makes
            // flattenData stop early for this date version.
            setAttributionMet(keyEvent, 2);
            // 当前关键事件都达到满条件了，在匹配用户属性完毕后
            int met = incrementAttributionCount(config.getData().size());
            // 当前要做的事情是触发关键事件
            reportKeyEvent(keyEvent,null);
            //Attribution data over
            if (met >= config.getData().size()) {
                // 全部满足归因要求
                markAllAttributionMet();
            }
        }
    }

    // 判断直接事件的属性是否满足
    private boolean matchArgs(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args, Map<String, Object> currentEventParams) {
        // Every arg must pass, and the first failure ends the loop. An empty args list therefore
        // matches.
        boolean isMatch = true;
        try {
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : args) {
                String argName = argsBean.getName();
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = argsBean.getComparator();
                // 类型和操作符，如number和>=号。
                String type = comparator.getType();
                String operator = comparator.getOperator();
                // Concatenating with "" turns a missing value into the text "null". The checks
                // below rely on that, so a real string value "null" is treated as missing too.
                String value = comparator.getValue() + "";
                String pointEventValue = currentEventParams.get(argName) + "";

                // When neither the config nor the event gives a value, the arg is skipped.
                if ("null".equals(pointEventValue) && "null".equals(value)) {
                    // 什么都没设置
                    continue;
                }

                // The config expects a value that the event did not supply, so the match fails.
                if ("null".equals(pointEventValue)) {
                    // 上报事件未携带该参数信息
                    isMatch = false;
                    break;
                }

                // BigDecimal compareTo ignores scale, so "3" equals "3.0". For example, the arg
                // "_day >= 2" with _day 3 passes. Non-numeric text throws and is turned into a
                // failed match at the catch.
                if ("number".equals(type)) {
                    BigDecimal source = new BigDecimal(value);
                    BigDecimal event = new BigDecimal(pointEventValue);
                    // Only "=" and ">=" are accepted for numbers. Any other operator fails the
                    // match.
                    if ("=".equals(operator)) {
                        if (event.compareTo(source) != 0) {
                            // 不满足
                            isMatch = false;
                            break;
                        }
                    } else if (">=".equals(operator)) {
                        if (event.compareTo(source) < 0) {
                            //不满足
                            isMatch = false;
                            break;
                        }
                    } else {
                        // 不支持的操作符
                        isMatch = false;
                        break;
                    }
                } else if ("string".equals(type)) {
                    // "e" and "ne" compare the text forms exactly and with case. A numeric param 5
                    // is compared as "5".
                    if ("e".equals(operator)) {
                        if (!pointEventValue.equals(value)) {
                            //不满足
                            isMatch = false;
                            break;
                        }
                    } else if ("ne".equals(operator)) {
                        if (pointEventValue.equals(value)) {
                            //不满足
                            isMatch = false;
                            break;
                        }
                    } else {
                        // 不支持的操作符
                        isMatch = false;
                        break;
                    }
                } else {
                    // 不支持的类型
                    isMatch = false;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null comparator or bad number text, makes the whole match
            // fail.
            isMatch = false;
        }

        return isMatch;
    }

    //匹配用户参数
    private boolean matchUserProperties(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args) {
        // A key event with no user_property list has no user conditions and always passes.
        if (args == null) {
            return true;
        }
        boolean isMatch =true;
        try {
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : args) {
                String argName = argsBean.getName();
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = argsBean.getComparator();
                String type = comparator.getType();
                String operator = comparator.getOperator();
                String value = comparator.getValue() + "";
                // Same rules as matchArgs, but each value comes from the user properties kept by
                // EventStatistic rather than from the event's parameters.
                String userValue = EventStatistic.getUserProperty(argName) + "";

                // When neither the config nor the user has a value, the property is skipped.
                if ("null".equals(userValue) && "null".equals(value)) {
                    // 什么都没设置
                    continue;
                }

                // The property is required but the user has no value for it, so the match fails.
                if ("null".equals(userValue)) {
                    // 用户未设置该属性
                    isMatch = false;
                    break;
                }

                // Numeric comparison through BigDecimal. Unparseable text throws and falls into
                // the catch as a failure.
                if ("number".equals(type)) {
                    BigDecimal source = new BigDecimal(value);
                    BigDecimal event = new BigDecimal(userValue);
                    if ("=".equals(operator)) {
                        if (event.compareTo(source) != 0) {
                            // 不满足
                            isMatch = false;
                            break;
                        }
                    } else if (">=".equals(operator)) {
                        if (event.compareTo(source) < 0) {
                            //不满足
                            isMatch = false;
                            break;
                        }
                    } else {
                        // 不支持的操作符
                        isMatch = false;
                        break;
                    }
                } else if ("string".equals(type)) {
                    // Exact, case-sensitive text comparison for "e" and "ne". Other operators
                    // fail.
                    if ("e".equals(operator)) {
                        if (!userValue.equals(value)) {
                            //不满足
                            isMatch = false;
                            break;
                        }
                    } else if ("ne".equals(operator)) {
                        if (userValue.equals(value)) {
                            //不满足
                            isMatch = false;
                            break;
                        }
                    } else {
                        // 不支持的操作符
                        isMatch = false;
                        break;
                    }
                } else {
                    // 不支持的类型
                    isMatch = false;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception makes the user-property match fail. The key event then stays in state
            // 1.
            isMatch = false;
        }

        return isMatch;
    }
    // 当前配置是否解析完毕
    private boolean isReady() {
        // A null flag means loading has not finished, and that counts as not ready.
        return configReady == null ? false : configReady;
    }
    /**
     * 解析所获取到的配置
     * @param object 配置的Json字符串
     */
    private void parseConfig(String object) {
        Gson gson;
        // Empty input skips Gson, and config keeps whatever value it had before, which is null on
        // the first parse.
        if (!TextUtils.isEmpty(object)) {
            try {
                gson = new Gson();
                // 解析配置
                config = gson.fromJson(object, AttributionConfigBean.class);
            } catch (JsonSyntaxException e) {
                // A syntax error returns before any flag is set, so configReady stays null and a
                // later fetchConfig can retry.
                LogUtil.log("DBT-AttributionEventReport", "解析归因配置数据失败.");
                return;
            }
        }
        LogUtil.log("DBT-AttributionEventReport", "解析数据成功");
        if (LogUtil.isDebug()) {
            if (!TextUtils.isEmpty(object)) {
                try {
                    LogUtil.log("DBT-AttributionEventReport", "当前数据为=\n" + new JSONObject(object).toString(4));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 这是本地存储的所谓的数据版本, 先获取本地版本
        String localDt = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),"dbt_attribution_config_dt","");
        // Opens the previous version's file first, so clearLocalData below can wipe it.
        if(!TextUtils.isEmpty(localDt)) {
            preferences = UserAppHelper.curApp().getSharedPreferences("DBT_ATTRIBUTION_PREFS" + localDt, Context.MODE_PRIVATE);
        }
        // Gson returns null for JSON text "null". The old counters are then cleared, the stored
        // date version is emptied, and reporting is disabled.
        if(config == null) {
            // 不存在则清空当前数据值
            clearLocalData(localDt);
            resetDateVersion();
            configReady = false;
            return;
        }

        //------------检查版本-------------------
        if (config.getVer() != 1) {/*当前结构支持的版本*/
            //数据结构变化，清除本地数据
            clearLocalData(localDt);
            // Only structure version 1 is handled. Any other version wipes the old counters and
            // disables reporting, but leaves the stored date version in place.
            LogUtil.log("DBT-AttributionEventReport", "数据结构版本不匹配...");
            configReady = false;
            return;
        }

        // 当前版本不存在，则相当于在更新版本号
        if (TextUtils.isEmpty(localDt)) {
            // First run: there are no counters to clear, so the config's date version is only
            // stored.
            saveDateVersion(config.getDt());
            LogUtil.log("DBT-AttributionEventReport", "本地日期版本不存在，更新本地存储的日期版本  Date Version = " + config.getDt());
        } else if (config != null && !localDt.equals(config.getDt())) {
            // The date version changed. For example, stored "A" and config "B": the file for "A"
            // is cleared, "B" is stored, and the file for "B" is opened below.
            clearLocalData(localDt);
            saveDateVersion(config.getDt());
            LogUtil.log("DBT-AttributionEventReport", "本地日期版本和配置版本不一致，更新为线上的日期版本 = " + config.getDt());
        }
        // From here on, every counter lives in the file for the current date version.
        preferences = UserAppHelper.curApp().getSharedPreferences("DBT_ATTRIBUTION_PREFS" + config.getDt(), Context.MODE_PRIVATE);
        // 到这里：本地和线上的版本号都一致了
        flattenData();
        // Set even if flattenData caught an exception and left the index partial.
        configReady = true;
    }

    // 展平归因关键事件配置，之所以要展平，主要是配置结构存在过多的层级依赖关系，不利于后期的检索与更改。
    // 所以将关键关键事件的属性，依赖事件的属性，参数等转移到事件上面以作区别。
    private void flattenData() {
        // Rebuilds pendingAttributions from config and persisted state. Each DataBean is added
        // under each unmet watched event name, and the matching conditions go into the DataBean's
        // dataMap.
        LogUtil.log("DBT-AttributionEventReport", "即将展平数据...");
        // 如果所有关键事件都已经满足归因要求，则不再去进行处理。
        if (isAllAttributionMet()/*是否满足过*/) {
            // pendingAttributions is left null here, so matchAttribution ignores every event.
            LogUtil.log("DBT-AttributionEventReport", "当前所有归因条件已经满足，直接返回");
            return;
        }

        /**
         * attribution config 中 data 的conditions层级关联太深，
         * 如果我们要判断的当前事件AAA在很深层次的地方存在，找起来就很麻烦，
         * 所以以事件名称为key建立索引。
         */
        pendingAttributions = new HashMap<String, List<AttributionConfigBean.DataBean>>();
        // A null conditions or events list throws and ends the loop. Entries indexed before that
        // point remain.
        try {
            // 遍历data
            for (AttributionConfigBean.DataBean data : config.getData()) {
                // 当前关键事件是否满足归因条件，例如对于无支付用户，需要判断的是触发了AAA三次。
                //       普通用户，可能是AAA三次，或者BBB11次
                int keyEventMet = getAttributionMet(data.getKey_event());
                // State 2 means the key event was already reported, so it is not indexed.
                if (keyEventMet == 2) {
                    // 当前关键事件满足,无需遍历
                    LogUtil.log("DBT-AttributionEventReport", "当前归因条件已经满足，直接返回 key event == " + data.getKey_event());
                    continue;
                }
                // State 1 means every condition was met but the report is still missing, so only
                // the user-property check is retried.
                if (keyEventMet == 1) {
                    // 当前关键事件满足,无需再次判断关注events触发次数，之前没有上报则上报且设置为满足
                    LogUtil.log("DBT-AttributionEventReport", "当前归因条件已经满足，需要判断用户属性并尝试上报。 key event == " + data.getKey_event());
                    reportAttributionIfMatched(data.getKey_event(),data.getUser_property());
                    continue;
                }
                // 没满足过，则进行小一层级的事件遍历，查看当前的conditions节点中是否存在可以满足归因条件的事件【触发指定次数】、【属性满足】
                for (int i = 0; i < data.getConditions().getEvents().size(); i++) {
                    // 逐个确认，在conditions里面的events中AAA、BBB、CCC是否触发满条件或者不满足。
                    AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean = data.getConditions().getEvents().get(i);
                    // The storage key is key_event + event_name + list index; for example, "TEST"
                    // + "AAA" + 0 gives "TESTAAA0". Reordering events under the same date version
                    // therefore attaches stored counts to different conditions.
                    String eventName = eventsBean.getEvent_name();
                    // 每个普通事件的唯一键（只能防止在相同的key_event下重复添加同一个关注事件）
                    String key = data.getKey_event() + eventName + i;
                    // 这是本地存储的所谓在之前的关键事件关注事件中是否已经满足
                    eventsBean.setEventStorageKey(key);

                    // 第一遍进来的过程中，可能之前已经满足过了
                    if (isEventMet(key)) {
                        // A condition that is already met is neither indexed nor put into dataMap.
                        LogUtil.log("DBT-AttributionEventReport", "当前归因条件已经满足，直接返回 key == " + key);
                    } else {
                        // 事件名称为key的事件对应的data数据
                        if (!pendingAttributions.containsKey(eventName)) {
                            pendingAttributions.put(eventName, new ArrayList<AttributionConfigBean.DataBean>());
                        }
                        List<AttributionConfigBean.DataBean> list = pendingAttributions.get(eventName);
                        if (list == null) {
                            list = new ArrayList<>();
                            pendingAttributions.put(eventName, list);
                        }

                        // DataBean does not override equals, so this identity check keeps one
                        // DataBean from being listed twice when it watches the same event name at
                        // two indexes.
                        if (!list.contains(data))
                            list.add(data);
                        // 关键事件依赖的归因事件为key的数据
                        HashMap<String, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>> dataMap = data.getDataMap();
                        // dataMap is runtime state built here, so it is created on first use.
                        if (dataMap == null) {
                            dataMap = new HashMap<String, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>>();
                            data.setDataMap(dataMap);
                        }

                        /**
                         * 当前data中以<事件名字,触发条件>保存关注事件
                         */
                        List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> eventsBeans = dataMap.get(eventName);
                        if (eventsBeans == null) {
                            eventsBeans = new ArrayList<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>();
                            dataMap.put(eventName, eventsBeans);
                        }
                        // Several conditions on the same event name within one key event share a
                        // bucket. Each still has its own storage key and counter.
                        eventsBeans.add(eventsBean);
                    }
                }
            }
            LogUtil.log("DBT-AttributionEventReport", "展平数据成功");
        } catch (Exception e) {
            // The caught failure leaves a partial index, and parseConfig still marks the config
            // ready.
            LogUtil.log("DBT-AttributionEventReport", "展平数据失败");
            e.printStackTrace();
        }
    }

    /**
     * Per-condition trigger count, read with a default of 0.
     */
    private int getEventCount(String key) {
        if (preferences != null)
            return preferences.getInt("DBT_ATTRIBUTION_EVENT" + key, 0);
        return 0;
    }


    //记录触发的事件
    //keyShaPre:  每个普通事件的唯一键（只能防止在相同的key_event下重复添加同一个关注事件）
    //triggerTime: 总的需要次数
    //return 当前已触发的次数
    private int incrementTriggerCount(String keyShaPre , int triggerTime) {
        // Read, add one, then write with apply(). The in-memory value updates at once, so the next
        // read sees it. Callers hold the INSTANCE lock during this read-modify-write.
        if (preferences != null) {
            int curCount = getEventCount(keyShaPre) + 1;
            String key = "DBT_ATTRIBUTION_EVENT" + keyShaPre;
            preferences.edit().putInt(key, curCount).apply();
            // 转化为，“当前已经触发了x次AAA事件”
            LogUtil.log("DBT-AttributionEventReport", "当前归因事件有触发事件计数，" + keyShaPre + "= (" + curCount + "/" + triggerTime + ")");
            return curCount;
        } else {
            // 无数据存储
        }
        return 0;
    }
    // 当前普通事件触发次数是否满
    private boolean isEventMet(String key) {
        // Per-condition flag, set by markEventMet, that makes every later pass skip the condition.
        if (preferences != null) {
            return preferences.getBoolean("DBT_ATTRIBUTION_EVENT_MEET_" + key, false);
        } else {
            // 无数据存储
        }
        return false;
    }

    private void markEventMet(String key) {
        if (preferences != null) {
            LogUtil.log("DBT-AttributionEventReport", "当前归因条件触发事件已经满足， key == " + key);
            // apply() updates memory at once and writes to disk in the background.
            preferences.edit().putBoolean("DBT_ATTRIBUTION_EVENT_MEET_" + key, true).apply();
        } else {
            // 无数据存储
        }
    }

    /**
     * Counts satisfied conditions per key event. The count argument is used only in the log line.
     */
    private int incrementConditionCount(String key,int count) {
        if (preferences != null) {
            // The stored count is read and then written back one higher, and that new value is
            // returned.
            String cacheKey = "DBT_ATTRIBUTION_EVENT_COUNT_" + key;
            int currentCount = preferences.getInt(cacheKey,0);
            preferences.edit().putInt(cacheKey,currentCount + 1).apply();
            LogUtil.log("DBT-AttributionEventReport", "当前归因事件满足，增加计数 ，" + key + "= (" + (currentCount + 1) + "/" + count + ")");
            return currentCount + 1;
        } else {
            // 无缓存信息
        }
        return 0;
    }

    private void markConditionMet(String key) {
        if (preferences != null) {
            LogUtil.log("DBT-AttributionEventReport", "当前归因条件已经满足， key_event == " + key);
            preferences.edit().putBoolean("DBT_ATTRIBUTION_EVENT_CONDITION_MEET_" + key, true).apply();
        } else {
            // 无数据存储
        }
    }

    //attribution 要归因的关键事件数，不是total_event数
    private int getAttributionCount() {
        // A single counter across all key events. It counts key events that reached state 2, not
        // raw events.
        if (preferences != null) {
            return preferences.getInt("DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT", 0);
        }
        return 0;
    }

    /**
     * Called once per reported key event. The caller compares the result with the number of config
     * entries.
     */
    private int incrementAttributionCount(int count) {
        if (preferences != null) {
            int curConditionCount = getAttributionCount() + 1;
            preferences.edit().putInt("DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT", curConditionCount).apply();
            LogUtil.log("DBT-AttributionEventReport", "当前归因事件满足计数 ，" + "= (" + (curConditionCount) + "/" + count + ")");
            return curConditionCount;
        } else {
            // 无缓存信息
        }
        return 0;
    }
    //0:none 1:已满足,待上报 2:已满足,已上报
    private int getAttributionMet(String key) {
        // Returns 0, meaning nothing met, when no file is open.
        if (preferences != null) {
            return preferences.getInt("DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET" + key, 0);
        }
        return 0;
    }
    private boolean isAllAttributionMet() {
        // The flag is set by markAllAttributionMet and read at the start of flattenData.
        if (preferences != null)
            return preferences.getBoolean("DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET", false);
        return false;
    }

    /**
     * Stores the key event's state, 1 or 2, as defined above getAttributionMet.
     */
    private void setAttributionMet(String key, int cnt) {
        if (preferences != null) {
            preferences.edit().putInt("DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET" + key, cnt).apply();
        } else {
            // 无数据存储
        }
    }

    private void markAllAttributionMet() {
        if (preferences != null) {
            // Once set, flattenData returns early until the date version changes.
            preferences.edit().putBoolean("DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET", true).apply();
            LogUtil.log("DBT-AttributionEventReport", "当前所有归因事件均已经满足，后续不再上报");
        } else {
            // 无数据存储
        }
    }

    /**
     * 清理本地的配置数据和各种使用的数据，当前使用SP来存储的，所以清除preferences即可
     * @param localDt 本地日期版本
     */
    private void clearLocalData(String localDt) {
        // Clears the whole file that preferences currently refers to, which the callers open for
        // the stored date version first. Nothing is cleared when localDt is empty.
        LogUtil.log("DBT-AttributionEventReport", "清除本地日期版本数据 ...");
        if (!TextUtils.isEmpty(localDt)) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
                LogUtil.log("DBT-AttributionEventReport", "清除本地日期版本数据成功.");
            } else {
                // 无数据存储
            }
        }
    }

    /**
     * Storing an empty date version makes the next parse treat it as a first run.
     */
    private void resetDateVersion() {
        saveDateVersion("");
    }
    private void saveDateVersion(String data) {
        // A null date version is not stored. In that case parseConfig opens a file named with the
        // text "null".
        if (data != null) {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "dbt_attribution_config_dt", data);
        }
    }




    /**
     * 归因配置Bean
     */
    @Keep
    static class AttributionConfigBean {

        /**
         * Structure version, which parseConfig compares with 1.
         */
        private int ver;
        /**
         * Date version. It names the counter file, and any change resets all progress.
         */
        private String dt;
        /**
         * One entry per key event. Its size is the target for the shared attribution count.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }
        /**
         * One key event: the watched event conditions, the user properties to check before
         * reporting, and the dataMap index built at runtime. Gson fills the fields by their names,
         * so the names must match the JSON keys.
         */
        @Keep
        public static class DataBean {

            /**
             * Name reported by reportKeyEvent. It also prefixes the storage keys and state keys.
             */
            private String key_event;
            private ConditionsBean conditions;
            /**
             * Filled by flattenData: maps a watched event name to the conditions on that name that
             * are still pending. processAttributionEvent removes conditions from these lists as
             * they are satisfied.
             */
            private HashMap<String, List<ConditionsBean.EventsBean>> dataMap;
            /**
             * Checked by matchUserProperties with the same comparator rules as event args.
             */
            private List<ConditionsBean.EventsBean.ArgsBean> user_property;

            public HashMap<String, List<ConditionsBean.EventsBean>> getDataMap() {
                return dataMap;
            }
            public void setDataMap(HashMap<String, List<ConditionsBean.EventsBean>> dataMap) {
                this.dataMap = dataMap;
            }

            public String getKey_event() {
                return key_event;
            }

            public void setKey_event(String key_event) {
                this.key_event = key_event;
            }
            public List<ConditionsBean.EventsBean.ArgsBean> getUser_property() {
                return user_property;
            }

            public void setUser_property(List<ConditionsBean.EventsBean.ArgsBean> user_property) {
                this.user_property = user_property;
            }

            public ConditionsBean getConditions() {
                return conditions;
            }

            public void setConditions(ConditionsBean conditions) {
                this.conditions = conditions;
            }
            @Keep
            public static class ConditionsBean {
                /**
                 * The list index of each entry is part of its storage key.
                 */
                private List<EventsBean> events;

                public List<EventsBean> getEvents() {
                    return events;
                }

                public void setEvents(List<EventsBean> events) {
                    this.events = events;
                }
                /**
                 * One watched-event condition: the event name, the required trigger count, and
                 * optional parameter comparisons.
                 */
                @Keep
                public static class EventsBean {

                    private String event_name;
                    /**
                     * Type must be "count" and value an integer string. Otherwise the condition is
                     * marked met without counting.
                     */
                    private EventConditionBean event_condition;
                    /**
                     * Compared against event parameters by matchArgs. Null means any parameters
                     * match.
                     */
                    private List<ArgsBean> args;
                    /**
                     * Set by flattenData, not by the JSON. It keys the trigger count and met flag
                     * for this condition in the preferences file.
                     */
                    private String eventStorageKey;

                    public String getEventStorageKey() {
                        return eventStorageKey;
                    }

                    public void setEventStorageKey(String eventStorageKey) {
                        this.eventStorageKey = eventStorageKey;
                    }

                    public String getEvent_name() {
                        return event_name;
                    }

                    public void setEvent_name(String event_name) {
                        this.event_name = event_name;
                    }

                    public List<ArgsBean> getArgs() {
                        return args;
                    }

                    public void setArgs(List<ArgsBean> args) {
                        this.args = args;
                    }

                    public EventConditionBean getEvent_condition() {
                        return event_condition;
                    }

                    public void setEvent_condition(EventConditionBean event_condition) {
                        this.event_condition = event_condition;
                    }
                    /**
                     * Shared by trigger conditions (type "count") and argument comparators (type
                     * "number" with "=" or ">=", type "string" with "e" or "ne").
                     */
                    @Keep
                    public static class EventConditionBean {

                        private String type;
                        private String operator;
                        /**
                         * Kept as text and parsed later, as an int for counts and as a BigDecimal
                         * for number comparisons.
                         */
                        private String value;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }


                        public String getOperator() {
                            return operator;
                        }

                        public void setOperator(String operator) {
                            this.operator = operator;
                        }
                    }
                    /**
                     * One named comparison. The name is looked up in the event parameters or in
                     * the user properties.
                     */
                    @Keep
                    public static class ArgsBean {

                        private EventConditionBean comparator;
                        private String name;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public EventConditionBean getComparator() {
                            return comparator;
                        }

                        public void setComparator(EventConditionBean comparator) {
                            this.comparator = comparator;
                        }
                    }
                }
            }
        }
    }
}
