/*
 * A pop-up three-wheel picker for province, city and county built on WheelView, with cancel and
 * confirm buttons. setData stores a JSON path, getaddressinfo loads areas through an
 * IAreaCacheProvider into province wrappers, and initView fills the wheels with the middle entry
 * of each level selected. Turning the province wheel refills the city and county wheels, and
 * turning the city wheel refills the county wheel; confirm hides the view and reports the texts
 * and code through CityPickerListener. The wheels and the getters share provinceDataList, cityList
 * and counyList, so setData must run before any method that reads them or mAreaCacheProvider.
 */
package com.milavan.pickview.city;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.pickview.R;
import com.milavan.pickview.adapter.ArrayWheelAdapter;
import com.milavan.pickview.lib.WheelView;
import com.milavan.pickview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityPicker extends LinearLayout {
    /**
     * Ids of the last province and city the wheel listeners handled, -1 meaning none yet; a
     * listener rebuilds the child wheels only when the new id differs.
     */
    private int tempProvinceIndex = -1,//暂时保存省的位置
            temCityIndex = -1,//暂时保存城市的位置
            tempCounyIndex = -1;//暂时保存区县的位置

    /**
     * Holds the last text built by getAreaString.
     */
    private String city_string;//返回的区县的拼接的字符串

    private TextView btCancle, btConfirm, btTitle;
    private WheelView provincePicker, cityPicker, counyPicker;

    /**
     * Null until setData runs, so initView from onFinishInflate leaves the wheels empty.
     */
    private List<AreaItemWrapper> provinceDataList;//省级城市数据
    /**
     * The city and county lists are cleared and refilled by the listeners, but initView,
     * getCodeByArea and initCurrentAddress replace them with a wrapper's own children list.
     */
    private List<AreaItemWrapper> cityList = new ArrayList<AreaItemWrapper>();
    private List<AreaItemWrapper> counyList = new ArrayList<AreaItemWrapper>();

    private Context context;
    /**
     * Keys of provinces to leave out of the province wheel, taken from the cp_filter_province
     * attribute.
     */
    private Set<String> mFilterProviceKey;
    /**
     * Makes onDrawFinish fire only on the first draw that happens once a listener is set.
     */
    private boolean isFirstDraw = true;
    /**
     * Becomes true on the first confirm click and is never set back to false.
     */
    private boolean isSelected = false;
    private CityPickerListener mCityPickerListener;
    private static final int PICK_TEXT_SIZE = 18;
    private String mJsonPath;
    private IAreaCacheProvider mAreaCacheProvider;
    /**
     * Lets show and hide act only on a real state change, so repeated calls do nothing.
     */
    private boolean isShow = false;
    private ContainerHideListener containerShowHideListener;
    private MAnimationUtil mAnimationUtil;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        // A LinearLayout skips onDraw by default; drawing must be enabled or onDrawFinish would
        // never be sent.
        setWillNotDraw(false);
        this.context = context;
        mAnimationUtil = new MAnimationUtil(context);
    }

    /**
     * Hook for reading styled attributes, with no default style attribute or resource.
     */
    protected TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr,
                0, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A comma-separated value such as "a,b" becomes the set {"a","b"}; parts are not trimmed,
        // so "a, b" keeps the leading space in " b".
        TypedArray t = getTypedArray(context, attrs, R.styleable.CityPicker);
        if (t == null) {
            return;
        }
        try {

            String province = t.getString(R.styleable.CityPicker_cp_filter_province);
            if (!TextUtils.isEmpty(province)) {
                String[] split = province.split(",");
                if (split != null && split.length > 0) {
                    mFilterProviceKey = new HashSet<String>(Arrays.asList(split));
                }
            }

        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            t.recycle();
        }
    }

    /**
     * Each wrapper's id is the item's index in the provider's full list, not in provinceDataList,
     * so with a filter the ids can skip: removing index 1 of four gives ids 0, 2, 3.
     */
    private void getaddressinfo() {
        mAreaCacheProvider = NewAreaCacheProvider.getInstance(JsonSaveUtil.getInstance(context), context);
        mAreaCacheProvider.loadData(mJsonPath);
        provinceDataList = new ArrayList<AreaItemWrapper>();
        if (mFilterProviceKey != null && mFilterProviceKey.size() > 0) {
            List<AreaItem> provinceList = mAreaCacheProvider.getProvinceList();
            for (int i = 0; i < provinceList.size(); i++) {
                AreaItem item = provinceList.get(i);
                if (!mFilterProviceKey.contains(item.getKey())) {
                    AreaItemWrapper itemWrapper = new AreaItemWrapper(i, item);
                    provinceDataList.add(itemWrapper);
                }
            }

        } else {
            for (int i = 0; i < mAreaCacheProvider.getProvinceList().size(); i++) {
                AreaItem item = mAreaCacheProvider.getProvinceList().get(i);
                AreaItemWrapper itemWrapper = new AreaItemWrapper(i, item);
                provinceDataList.add(itemWrapper);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Needs a listener already set; if none is set before the first draw, the flag stays true
        // and a later draw sends the event.
        if (isFirstDraw && mCityPickerListener != null) {
            isFirstDraw = false;
            mCityPickerListener.onDrawFinish();
        }


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before setData, so here only the views and listeners are set up.
        initView();
    }


    private void initView() {

        // Inflates the layout into this view itself, then looks up the buttons and the three
        // wheels.
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        btCancle = (TextView) findViewById(R.id.city_picker_cancle);
        btConfirm = (TextView) findViewById(R.id.city_picker_confirm);
        btTitle = (TextView) findViewById(R.id.city_picker_title);
        provincePicker = (WheelView) findViewById(R.id.province);
        cityPicker = (WheelView) findViewById(R.id.city);
        counyPicker = (WheelView) findViewById(R.id.couny);
        //关闭wheelView循环滚动
        provincePicker.setCyclic(false);
        cityPicker.setCyclic(false);
        counyPicker.setCyclic(false);
        //联动
        provincePicker.setOnItemSelectedListener(new OnItemSelectedListener() {

            // When the province wheel settles, a new province id clears and refills cityList from
            // that province's children, centres the city wheel, then fills the county wheel from
            // the centred city; e.g. five cities centre on index 2.
            @Override
            public void onItemSelected(int index) {
                AreaItemWrapper provinceItemData = provinceDataList.get(index);
                if (!provinceItemData.getDisplayText().equals("") && provinceItemData != null) {
                    //省级改变的时候
                    if (tempProvinceIndex != provinceItemData.getId()) {
                        temCityIndex = -1;
                        cityList.clear();
                        //定位到其他的省份去，对省份进行改变
                        AreaItemWrapper areaItemWrapper = provinceDataList.get(provinceItemData.getId());
                        // The wrapper is fetched again by its id, so the id is used as a position
                        // in provinceDataList.
                        cityList.addAll(areaItemWrapper.getChildren());
                        // The cast needs cityList to be an ArrayList, which holds for the initial
                        // field but depends on what getChildren returns once cityList has been
                        // replaced.
                        ArrayWheelAdapter<AreaItemWrapper> cityAdapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) cityList, cityList.size());
                        cityPicker.setTextSize(PICK_TEXT_SIZE);
                        cityPicker.setAdapter(cityAdapter);
                        cityPicker.setCurrentItem(cityList.size() / 2);
                        // The centred position is stored so the county list built next matches the
                        // city shown.
                        temCityIndex = cityList.size() / 2;
                        //区县
                        tempCounyIndex = -1;
                        counyList.clear();
                        AreaItemWrapper cityItem = cityList.get(temCityIndex);
                        counyList.addAll(cityItem.getChildren());
                        ArrayWheelAdapter<AreaItemWrapper> countyAdapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
                        counyPicker.setTextSize(PICK_TEXT_SIZE);
                        counyPicker.setAdapter(countyAdapter);
                        counyPicker.setCurrentItem(counyList.size() / 2);
                    }
                    // Recorded even when unchanged, so a repeated pick of the same province keeps
                    // the current city and county.
                    tempProvinceIndex = provinceItemData.getId();
                }
            }
        });
        cityPicker.setOnItemSelectedListener(new OnItemSelectedListener() {

            // On a new city id, clears and refills the county wheel from that city's children and
            // centres it; blank entries are ignored.
            @Override
            public void onItemSelected(int i) {
                AreaItemWrapper provinceItemData = cityList.get(i);
                if (provinceItemData.getDisplayText().equals("") || provinceItemData.getDisplayText() == null) {
                    return;
                }
                //市级改变的时候
                if (temCityIndex != provinceItemData.getId()) {
                    //定位到其他的城市去，对区县进行改变
                    tempCounyIndex = -1;
                    counyList.clear();
                    // As with provinces, the id is used as a position, here in cityList.
                    AreaItemWrapper areaItemWrapper = cityList.get(provinceItemData.getId());
                    counyList.addAll(areaItemWrapper.getChildren());
                    ArrayWheelAdapter<AreaItemWrapper> adapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
                    counyPicker.setTextSize(PICK_TEXT_SIZE);
                    counyPicker.setAdapter(adapter);
                    counyPicker.setCurrentItem(counyList.size() / 2);
                }
                temCityIndex = provinceItemData.getId();
            }
        });
        // Cancel hides the view and tells the container, but reports no selection.
        btCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CityPicker.this.hide();
                if (containerShowHideListener != null) {
                    containerShowHideListener.onHide();
                }
            }
        });
        // Confirm marks a selection, hides, reports through postCityPickEvent, then tells the
        // container, in that order.
        btConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isSelected) {
                    isSelected = true;
                }
                CityPicker.this.hide();
                postCityPickEvent();
                if (containerShowHideListener != null) {
                    containerShowHideListener.onHide();
                }
            }
        });
        btTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Only after setData: the middle province is selected and cityList becomes its children.
        if (provinceDataList != null) {
            ArrayWheelAdapter<AreaItemWrapper> provinceAdapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) provinceDataList, provinceDataList.size());
            provincePicker.setTextSize(PICK_TEXT_SIZE);
            provincePicker.setAdapter(provinceAdapter);
            provincePicker.setCurrentItem(provinceDataList.size() / 2);
            cityList = provinceDataList.get(provinceDataList.size() / 2).getChildren();
        }

        // Skipped for an empty city list, leaving counyList unchanged.
        if (cityList != null && cityList.size() > 0) {
            ArrayWheelAdapter<AreaItemWrapper> cityAdapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) cityList, cityList.size());
            cityPicker.setTextSize(PICK_TEXT_SIZE);
            cityPicker.setAdapter(cityAdapter);
            cityPicker.setCurrentItem(cityList.size() / 2);
            counyList = cityList.get(cityList.size() / 2).getChildren();
        }

        if (counyList != null) {
            ArrayWheelAdapter<AreaItemWrapper> counyAdapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
            counyPicker.setTextSize(PICK_TEXT_SIZE);
            counyPicker.setAdapter(counyAdapter);
            counyPicker.setCurrentItem(counyList.size() / 2);
        }
    }

    public void setCityPickerListener(CityPickerListener mCityPickerListener) {
        this.mCityPickerListener = mCityPickerListener;
    }

    /**
     * Reads each wheel's current position; the county text is "" when the county list is empty.
     */
    private void postCityPickEvent() {
        if (mCityPickerListener != null) {
            mCityPickerListener.selected(getAreaString()
                    , getAreaCodeString()
                    , provinceDataList.get(provincePicker.getCurrentItem()).getDisplayText()
                    , cityList.get(cityPicker.getCurrentItem()).getDisplayText()
                    , counyList.size() > 0 ? counyList.get(counyPicker.getCurrentItem()).getDisplayText() : "");
        }
    }

    /**
     * Only hides the wheel; counyList is still read by getAreaString, getAreaCodeString and the
     * confirm event.
     */
    public void hideCountry() {
        counyPicker.setVisibility(View.GONE);
    }

    public String getAreaCodeString() {
        // Returns the most specific non-empty code: county, then city, then province, else null.
        if (counyList.size() > 0 && !StringUtil.isEmpty(counyList.get(counyPicker.getCurrentItem()).getCode())) {
            return counyList.get(counyPicker.getCurrentItem()).getCode();
        } else if (!StringUtil.isEmpty(cityList.get(cityPicker.getCurrentItem()).getCode())) {
            return cityList.get(cityPicker.getCurrentItem()).getCode();
        } else if (!StringUtil.isEmpty(provinceDataList.get(provincePicker.getCurrentItem()).getCode())) {
            return provinceDataList.get(provincePicker.getCurrentItem()).getCode();
        }

        return null;
    }

    /**
     * 返回省、市、区县拼接的字符串
     */
    public String getAreaString() {
        // Joined with no separator: province "A", city "B", county "C" give "ABC"; with no
        // counties the result is "AB".
        city_string = new StringBuilder()
                .append(provinceDataList
                        .get(provincePicker.getCurrentItem()).getDisplayText())
                .append(cityList.get(cityPicker.getCurrentItem())
                        .getDisplayText())
                .append(counyList.size() < 1 ? "" : counyList
                        .get(counyPicker.getCurrentItem()).getDisplayText()).toString();
        return city_string;
    }

    public void setSelectedByAreaCodeImmediately(String code) {
        // performClick runs the confirm listener at once, so the view hides and the event is sent
        // during this call.
        setSelectedByAreaCode(code);
        btConfirm.performClick();
    }

    /**
     * Walks from the item up its parent chain, keeping the key at each level, until an item has no
     * parent; there it turns the keys into positions and moves the wheels top-down. Returns early
     * for an empty or unknown code.
     */
    public void setSelectedByAreaCode(String code) {
        if (StringUtil.isEmpty(code)) return;
        AreaItem item = mAreaCacheProvider.getAreaByCode(code);
        if (item == null) return;
        String provinceKey = null, cityKey = null, countyKey = null;
        int provinceIndex = 0, cityIndex = 0, countyIndex = 0;
        while (true) {
            if (item.getType() == AreaType.DISTRICT) {
                countyKey = item.getKey();
            } else if (item.getType() == AreaType.CITY) {
                cityKey = item.getKey();
            } else if (item.getType() == AreaType.PROVINCE) {
                provinceKey = item.getKey();
            }
            String key = item.getParentKey();
            AreaItem parentArea = mAreaCacheProvider.getAreaByCode(key);

            // A district whose parent is a province is treated as the city level, so a two-level
            // area fills cityKey and no county.
            if (item.getType() == AreaType.DISTRICT && parentArea.getType() == AreaType.PROVINCE) {
                cityKey = item.getKey();
                countyKey = null;
            }

            if (parentArea == null) {
                // getIdxByKey returns 0 when the key is not found, so an unknown province selects
                // the first entry.
                provinceIndex = getIdxByKey(provinceDataList, provinceKey);
                // The city and county are positioned by searching the chosen province's and city's
                // children, not cityList and counyList.
                if (provinceDataList.size() > provinceIndex) {
                    provincePicker.setCurrentItem(provinceIndex);
                    AreaItemWrapper wrapper = provinceDataList.get(provinceIndex);
                    if (wrapper != null && wrapper.getChildren() != null && !StringUtil.isEmpty(cityKey)) {
                        List<AreaItemWrapper> children = wrapper.getChildren();
                        cityIndex = getIdxByKey(children, cityKey);
                        if (children.size() > cityIndex && cityIndex >= 0) {
                            cityPicker.setCurrentItem(cityIndex);
                            wrapper = children.get(cityIndex);
                            if (wrapper != null && wrapper.getChildren() != null && !StringUtil.isEmpty(countyKey)) {
                                children = wrapper.getChildren();
                                countyIndex = getIdxByKey(children, countyKey);
                                if (children.size() > countyIndex && countyIndex >= 0) {
                                    counyPicker.setCurrentItem(countyIndex);
                                }
                            }
                        }
                    }
                }
                break;
            }
            item = parentArea;

        }

    }

    /**
     * Returns the position of the first entry with the given key, or 0 for a null or empty list or
     * no match, so 0 cannot tell a match from a miss.
     */
    private int getIdxByKey(List<AreaItemWrapper> provinces, String provinceKey) {
        if (provinces == null || provinces.isEmpty()) return 0;

        for (int i = 0; i < provinces.size(); i++) {
            AreaItem item = provinces.get(i).getItem();
            if (item != null && item.getKey() != null && item.getKey().equals(provinceKey)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getIdxByKey, over raw AreaItem lists.
     */
    private int getIdxByKey2(List<AreaItem> provinces, String provinceKey) {
        if (provinces == null || provinces.isEmpty()) return 0;

        for (int i = 0; i < provinces.size(); i++) {
            AreaItem item = provinces.get(i);
            if (item != null && item.getKey() != null && item.getKey().equals(provinceKey)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 缩回去
     */
    public void hide() {
        if (mAnimationUtil != null && isShow) {
            // Below API 11 the view just becomes invisible instead of animating.
            if (Build.VERSION.SDK_INT < 11) {
                setVisibility(View.INVISIBLE);
            } else {
                mAnimationUtil.animateHide(CityPicker.this);
            }
            isShow = false;
        }
    }

    /**
     * 展开
     */
    public void show() {
        if (mAnimationUtil != null && !isShow) {
            // Below API 11 the view just becomes visible instead of animating.
            if (Build.VERSION.SDK_INT < 11) {
                setVisibility(View.VISIBLE);
            } else {
                mAnimationUtil.animateBack(CityPicker.this);
            }
            isShow = true;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void hideWithContainer() {
        // Only clears the flag, for when the container has already hidden this view, so the next
        // show call animates again.
        isShow = false;
    }

    /**
     * selected gets the joined text, the code from getAreaCodeString and the three display texts.
     */
    public interface CityPickerListener {
        void selected(String areaStr
                , String areaCode
                , String provinces
                , String city
                , String couny);

        void onDrawFinish();
    }


    public Address getAddressByAreaCode(String code) {
        // Empty code gives null and an unknown code an empty Address; otherwise walks up the
        // parents, filling each level's name.
        if (StringUtil.isEmpty(code)) return null;
        Address addressRes = new Address();
        AreaItem item = mAreaCacheProvider.getAreaByCode(code);
        if (item == null) return addressRes;
        while (true) {
            if (item.getType() == AreaType.DISTRICT) {
                addressRes.district = item.getName();
            } else if (item.getType() == AreaType.CITY) {
                addressRes.city = item.getName();
            } else if (item.getType() == AreaType.PROVINCE) {
                addressRes.provice = item.getName();
            }
            String key = item.getParentKey();
            AreaItem parentArea = mAreaCacheProvider.getAreaByCode(key);

            // A district under a province is reported as the city, with no district.
            if (item.getType() == AreaType.DISTRICT && parentArea.getType() == AreaType.PROVINCE) {
                //表示是直辖市
                addressRes.district = null;
                addressRes.city = item.getName();
            }
            if (parentArea == null)
                break;

            item = parentArea;
        }
        return addressRes;
    }

    /**
     * Matches display texts level by level and returns the county's code, or null when nothing
     * matches. It replaces cityList and counyList as a side effect, which the getters and confirm
     * event then read; an unmatched province or city leaves the previous list in place.
     */
    public String getCodeByArea(String provice, String city, String district) {
        String code = null;

        if (provinceDataList == null) return code;

        for (AreaItemWrapper wrapper : provinceDataList) {
            if (wrapper.getDisplayText().equals(provice)) {
                cityList = wrapper.getChildren();
                break;
            }
        }

        for (AreaItemWrapper wrapper : cityList) {
            if (wrapper.getDisplayText().equals(city)) {
                counyList = wrapper.getChildren();
                break;
            }
        }

        for (AreaItemWrapper wrapper : counyList) {
            if (wrapper.getDisplayText().equals(district)) {
                return wrapper.getCode();
            }
        }

        return code;
    }

    public class Address {
        /**
         * Each field stays null when the walked chain has no area of that level.
         */
        public String provice, city, district;
    }

    /**
     * Overrides View.isSelected to return the confirm flag instead of the view's selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Finds each level by display text, using position 0 for a name not found, then resets all
     * three wheel adapters and positions. The third argument is the county name; all three names
     * must be non-null.
     */
    public void initCurrentAddress(String provice, String city, String provinces) {
        int provinceIdx = 0;
        int cityIdx = 0;
        int provincesIdx = 0;
        if (provinceDataList == null) return;
        for (int i = 0; i < provinceDataList.size(); i++) {
            AreaItemWrapper wrapper = provinceDataList.get(i);
            if (provice.equals(wrapper.getDisplayText())) {
                cityList = wrapper.getChildren();
                provinceIdx = i;
                break;
            }
        }

        for (int i = 0; i < cityList.size(); i++) {
            AreaItemWrapper wrapper = cityList.get(i);
            if (city.equals(wrapper.getDisplayText())) {
                counyList = wrapper.getChildren();
                cityIdx = i;
                break;
            }
        }

        for (int i = 0; i < counyList.size(); i++) {
            if (provinces.equals(counyList.get(i).getDisplayText())) {
                provincesIdx = i;
                break;
            }
        }

        if (provinceDataList != null) {
            ArrayWheelAdapter<AreaItemWrapper> provinceAdapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) provinceDataList, provinceDataList.size());
            provincePicker.setTextSize(PICK_TEXT_SIZE);
            provincePicker.setAdapter(provinceAdapter);
            provincePicker.setCurrentItem(provinceIdx);
        }

        if (cityList != null) {
            ArrayWheelAdapter<AreaItemWrapper> adapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) cityList, cityList.size());
            cityPicker.setTextSize(PICK_TEXT_SIZE);
            cityPicker.setAdapter(adapter);
            cityPicker.setCurrentItem(cityIdx);
        }

        if (counyList != null) {
            ArrayWheelAdapter<AreaItemWrapper> adapter = new ArrayWheelAdapter<AreaItemWrapper>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
            counyPicker.setTextSize(PICK_TEXT_SIZE);
            counyPicker.setAdapter(adapter);
            counyPicker.setCurrentItem(provincesIdx);
        }
    }

    public void setData(String jsonPath) {
        // The path is stored first because getaddressinfo hands it to the provider.
        mJsonPath = jsonPath;
        getaddressinfo();
        // initView runs again, now with data, so the wheels are filled and centred.
        initView();
    }

    public interface ContainerHideListener {
        /**
         * Called after the cancel or confirm button hides the picker.
         */
        void onHide();
    }

    public void setContainerShowHideListener(ContainerHideListener containerShowHideListener) {
        this.containerShowHideListener = containerShowHideListener;
    }
}
