/*
 * Shows a three-wheel province, city and county picker, filled from area data that
 * NewAreaCacheProvider loads, with provinces left out when their keys are given in the CityPicker
 * styleable attribute. Turning the province wheel reloads the city and county wheels, and turning
 * the city wheel reloads the county wheel. Each reload centres the new wheel on its middle entry.
 * The fields cityList and counyList hold what those two wheels show, and getAreaString,
 * getAreaCodeString and postCityPickEvent read the current wheel positions from them. Confirm
 * hides the view and reports the choice to a CityPickerListener. Code-based lookups climb the area
 * tree through parent keys to fill every level.
 */
package com.milavan.cs.manual.widget;

import android.annotation.SuppressLint;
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

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.milavan.cs.R;
import com.milavan.cs.manual.AreaItem;
import com.milavan.cs.manual.AreaItemWrapper;
import com.milavan.cs.manual.AreaType;
import com.milavan.cs.manual.IAreaCacheProvider;
import com.milavan.cs.manual.NewAreaCacheProvider;
import com.milavan.cs.utils.JsonSaveUtil;
import com.milavan.pickview.city.MAnimationUtil;
import com.milavan.sdk.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityPicker extends LinearLayout {
  /**
   * Applied to a wheel each time it gets a new adapter, so every reload keeps the same text size.
   */
  private static final int PICK_TEXT_SIZE = 18;
  private TextView btTitle;
  private TextView btCancle;
  private TextView btConfirm;
  private String city_string;

  private WheelView provincePicker;
  private WheelView cityPicker;
  private WheelView counyPicker;

  /**
   * -1 means no wheel item is remembered yet. The item listeners compare these values with a
   * wrapper id and only reload the lower wheels when the two differ.
   */
  private int tempProvinceIndex = -1;
  private int temCityIndex = -1;
  private int tempCounyIndex = -1;
  private IAreaCacheProvider mAreaCacheProvider;

  private List<AreaItemWrapper> provinceDataList;
  private CityPickerListener mCityPickerListener;
  /**
   * Cleared after the first onDraw, so onDrawFinish is sent at most once.
   */
  private boolean isFirstDraw = true;
  /**
   * Becomes true on the first confirm and never goes back to false. The isSelected override
   * returns it.
   */
  private boolean isSelected = false;
  /**
   * Always point at the lists the city and county wheels show. Any code that swaps one of these
   * lists without giving the wheel a new adapter leaves the two out of step.
   */
  private List<AreaItemWrapper> cityList = new ArrayList<>();
  private List<AreaItemWrapper> counyList = new ArrayList<>();

  private MAnimationUtil mAnimationUtil;
  private boolean isShow = false;
  private Context context;
  /**
   * Stays null when the attribute is missing or empty, and then every province is kept.
   */
  private Set<String> mFilterProviceKey;


  @SuppressLint ("NewApi")
  public CityPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Must run before getaddressinfo, which reads the filter set this call builds.
    initAttributes(context, attrs);
    // A LinearLayout skips onDraw by default. Turning that off lets onDraw run, so onDrawFinish
    // can fire.
    setWillNotDraw(false);
    // Must be set before getaddressinfo, which passes this field to JsonSaveUtil.
    this.context = context;
    mAnimationUtil = new MAnimationUtil(context);
    getaddressinfo();
    // Runs after getaddressinfo because initView fills the province wheel from provinceDataList.
    initView();
  }

  public CityPicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CityPicker(Context context) {
    this(context, null);
  }

  /**
   * Reads the attributes with no default style attribute and no default style resource.
   */
  protected TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
    return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
  }

  private void initAttributes(Context context, AttributeSet attributeSet) {
    TypedArray typedArray = getTypedArray(context, attributeSet, R.styleable.CityPicker);

    if (typedArray != null) {
      try {
        // comma-separated keys of provinces to leave out of the picker
        String filterProvicess = typedArray.getString(0);
        if (!TextUtils.isEmpty(filterProvicess)) {
          // The keys are not trimmed, so "a, b" gives the keys "a" and " b".
          String[] keyArray = filterProvicess.split(",");
          if (keyArray != null && keyArray.length > 0) {
            mFilterProviceKey = new HashSet<>(Arrays.asList(keyArray));
          }
        }
      } finally {
        typedArray.recycle();
      }
    }
  }

  /**
   * Loads the area data and builds provinceDataList, one wrapper per province that is not filtered
   * out. A wrapper's id is the province's index in the provider's full list, even after filtering.
   * For example, with three provinces where index 1 is filtered out, the kept ids are 0 and 2.
   * This means the id can differ from the wheel position.
   */
  private void getaddressinfo() {
    mAreaCacheProvider = NewAreaCacheProvider.getInstance(JsonSaveUtil.getInstance(context));
    mAreaCacheProvider.loadData();
    provinceDataList = new ArrayList<>();
    if (mFilterProviceKey != null && mFilterProviceKey.size() > 0) {
      List<AreaItem> allProvinceDataList = mAreaCacheProvider.getProvinceList();
      for (int i = 0; i < allProvinceDataList.size(); i++) {
        AreaItem item = allProvinceDataList.get(i);
        if (!mFilterProviceKey.contains(item.getKey())) {
          AreaItemWrapper wrapper = new AreaItemWrapper(i, item);
          provinceDataList.add(wrapper);
        }
      }
    } else {
      int size = mAreaCacheProvider.getProvinceList().size();
      for (int i = 0; i < size; i++) {
        AreaItem item = mAreaCacheProvider.getProvinceList().get(i);
        AreaItemWrapper wrapper = new AreaItemWrapper(i, item);
        provinceDataList.add(wrapper);
      }
    }

  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The listener is only told if it was set before the first draw.
    if (isFirstDraw && mCityPickerListener != null) {
      isFirstDraw = false;
      mCityPickerListener.onDrawFinish();
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // When the view is inflated from XML, the constructor has already run initView. This check
    // stops the layout from being inflated a second time.
    if (null == provincePicker) {
      initView();
    }
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.cs_city_picker, this);
    btCancle = (TextView) findViewById(R.id.city_picker_cancle);
    btConfirm = (TextView) findViewById(R.id.city_picker_confirm);
    btTitle = (TextView) findViewById(R.id.city_picker_title);
    provincePicker = (WheelView) findViewById(R.id.province);
    cityPicker = (WheelView) findViewById(R.id.city);
    counyPicker = (WheelView) findViewById(R.id.couny);

    provincePicker.setCyclic(false);
    cityPicker.setCyclic(false);
    counyPicker.setCyclic(false);

    // Compares the wrapper id with tempProvinceIndex, so turning to a new province rebuilds both
    // lower wheels, and landing on the same province again leaves them alone.
    provincePicker.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        AreaItemWrapper data = provinceDataList.get(index);

        if (!data.getDisplayText().equals("") && data != null) {
          if (tempProvinceIndex != data.getId()) {
            temCityIndex = -1;
            // Copied so that changes to cityList do not reach the province's own child list.
            cityList = new ArrayList<>(data.getChildren());
            WheelAdapter adapter = new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) cityList,
                cityList.size());
            cityPicker.setTextSize(PICK_TEXT_SIZE);
            cityPicker.setAdapter(adapter);
            // The new wheel is centred. With five cities, size / 2 is 2. The remembered city index
            // is set to that position.
            cityPicker.setCurrentItem(cityList.size() / 2);
            temCityIndex = cityList.size() / 2;

            tempCounyIndex = -1;
            // Expects each province to have at least one city, because the centred entry is read
            // straight away.
            counyList = new ArrayList<>(cityList.get(temCityIndex).getChildren());
            WheelAdapter counyAdapter = new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) counyList,
                counyList.size());

            counyPicker.setTextSize(PICK_TEXT_SIZE);
            counyPicker.setAdapter(counyAdapter);
            counyPicker.setCurrentItem(counyList.size() / 2);
          }
          tempProvinceIndex = data.getId();
        }
      }
    });
    // Indexes cityList by the wrapper's id. This relies on a city's id matching its position in
    // the current city list.
    cityPicker.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        AreaItemWrapper data = cityList.get(index);
        if (!data.getDisplayText().equals("") && data.getDisplayText() != null) {
          if (temCityIndex != data.getId()) {
            tempCounyIndex = -1;
            counyList = new ArrayList<>(cityList.get(data.getId()).getChildren());
            WheelAdapter adapter =
                new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
            counyPicker.setTextSize(PICK_TEXT_SIZE);
            counyPicker.setAdapter(adapter);
            counyPicker.setCurrentItem(counyList.size() / 2);
          }
          temCityIndex = data.getId();
        }
      }
    });

    btCancle.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        hide();
      }
    });
    btConfirm.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (!isSelected) {
          isSelected = true;
        }
        // Hides first and then reports. The wheels keep their positions, so the reported values
        // match what was on screen.
        hide();
        postCityPickEvent();
      }
    });
    btTitle.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
      }
    });
    // Sets up the first screen with each wheel centred. For example, with 34 provinces the
    // province wheel starts at index 17. tempProvinceIndex stays -1, so the first province
    // selection always reloads the lower wheels.
    if (provinceDataList != null) {
      WheelAdapter adapter =
          new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) provinceDataList,
              provinceDataList.size());
      provincePicker.setTextSize(PICK_TEXT_SIZE);
      provincePicker.setAdapter(adapter);

      provincePicker.setCurrentItem(provinceDataList.size() / 2);

      // Unlike the item listeners, these lines use the child lists themselves and do not copy
      // them.
      cityList = provinceDataList.get(provinceDataList.size() / 2).getChildren();
    }
    if (cityList != null) {
      WheelAdapter adapter =
          new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) cityList, cityList.size());
      cityPicker.setTextSize(PICK_TEXT_SIZE);
      cityPicker.setAdapter(adapter);

      cityPicker.setCurrentItem(cityList.size() / 2);
      counyList = cityList.get(cityList.size() / 2).getChildren();
    }
    if (counyList != null) {
      WheelAdapter adapter =
          new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
      counyPicker.setTextSize(PICK_TEXT_SIZE);
      counyPicker.setAdapter(adapter);

      counyPicker.setCurrentItem(counyList.size() / 2);
    }
  }

  /**
   * Set this before the first draw, or onDrawFinish will not arrive.
   */
  public void setCityPickerListener(CityPickerListener cityPickerListener) {
    this.mCityPickerListener = cityPickerListener;
  }

  /**
   * Sends the joined area text, the finest code, and the display text of each level. The district
   * is "" when the county wheel is empty.
   */
  private void postCityPickEvent() {
    if (null != mCityPickerListener) {
      mCityPickerListener.selected(getAreaString(), getAreaCodeString(),
          provinceDataList.get(provincePicker.getCurrentItem()).getDisplayText(),
          cityList.get(cityPicker.getCurrentItem()).getDisplayText(),
          counyList.size() > 0 ? counyList.get(counyPicker.getCurrentItem()).getDisplayText() : "");
    }
  }

  /**
   * @return code最小粒度是县，如果没有县，则是市，没有市则是直辖市、特别行政区
   */
  public String getAreaCodeString() {
    String areaCode = null;
    // An empty county wheel or a county without a code falls through to the city, and then to the
    // province. The result is null if none of them has a code.
    if (counyList.size() > 0 && !StringUtil.isEmpty(counyList.get(counyPicker.getCurrentItem())
        .getCode())) {
      areaCode = counyList.get(counyPicker.getCurrentItem()).getCode();
    } else if (!StringUtil.isEmpty(cityList.get(cityPicker.getCurrentItem()).getCode())) {
      areaCode = cityList.get(cityPicker.getCurrentItem()).getCode();
    } else if (!StringUtil.isEmpty(provinceDataList.get(provincePicker.getCurrentItem()).getCode())) {
      areaCode = provinceDataList.get(provincePicker.getCurrentItem()).getCode();
    }
    return areaCode;
  }

  public String getAreaString() {
    // Joins the names with no separator. For example, province "A", city "B" and no county give
    // "AB". The result is also kept in city_string.
    city_string = provinceDataList.get(provincePicker.getCurrentItem()).getDisplayText()
        + cityList.get(cityPicker.getCurrentItem()).getDisplayText() + (counyList.size() < 1 ? ""
        : counyList.get(counyPicker.getCurrentItem()).getDisplayText());
    return city_string;
  }




  /**
   * 根据区域code设置并立即回调
   */
  public void setSelectedByAreaCodeImmediately(String areaCode) {
    setSelectedByAreaCode(areaCode);
    // Runs the confirm handler. It marks the picker as selected, hides it (this does nothing if it
    // is not shown) and posts the pick event.
    btConfirm.performClick();
  }

  /**
   * 根据区域code设置
   */
  public void setSelectedByAreaCode(String areaCode) {
    // Starts at the given area and follows parent keys until the lookup returns null, keeping the
    // key of each level it passes. A district whose parent is a province is moved into the city
    // slot. This step needs every district to have a parent that can be found.
    if (!StringUtil.isEmpty(areaCode)) {
      AreaItem curPos = mAreaCacheProvider.getAreaByCode(areaCode);
      if (null == curPos) {
        return;
      }
      String provinceCode = null;
      String cityCode = null;
      String districtCode = null;
      do {
        if (curPos.getType() == AreaType.DISTRICT) {
          districtCode = curPos.getKey();
        } else if (curPos.getType() == AreaType.CITY) {
          cityCode = curPos.getKey();
        } else if (curPos.getType() == AreaType.PROVINCE) {
          provinceCode = curPos.getKey();
        }
        String parentCode = curPos.getParentKey();
        AreaItem parentPos = mAreaCacheProvider.getAreaByCode(parentCode);
        //对于直辖市、特别行政区
        if (curPos.getType() == AreaType.DISTRICT && parentPos.getType() == AreaType.PROVINCE) {
          districtCode = null;
          cityCode = curPos.getKey();
        }
        curPos = parentPos;
      } while (null != curPos);

      // getIdxByKey returns 0 when nothing matches, so an unknown or filtered-out province selects
      // the first wheel entry.
      int provinceIdx = getIdxByKey(provinceDataList, provinceCode);
      int cityIdx;
      int districtIdx;

      if (provinceDataList.size() > provinceIdx) {
        provincePicker.setCurrentItem(provinceIdx);
        AreaItemWrapper provinceItem = provinceDataList.get(provinceIdx);
        if (null != provinceItem && null != provinceItem.getChildren()
            && !provinceItem.getChildren().isEmpty()) {
          tempProvinceIndex = provinceItem.getId();
          // Reloads the city and county wheels for this province, centred. If cityCode is empty,
          // they stay centred.
          showCities(provinceItem.getChildren(), provinceItem.getChildren().size() / 2);
        }
        // The city and district wheels are reloaded for the chosen province and moved only when
        // the lower-level code was found and the parent has children.
        if (null != provinceItem
            && null != provinceItem.getChildren()
            && !StringUtil.isEmpty(cityCode)) {
          // This local list hides the field. The field is only replaced inside showCities.
          List<AreaItemWrapper> cityList = provinceItem.getChildren();
          cityIdx = getIdxByKey(cityList, cityCode);
          if (cityList.size() > cityIdx && cityIdx >= 0) {
            showCities(cityList, cityIdx);
            AreaItemWrapper cityItem = cityList.get(cityIdx);
            if (null != cityItem
                && null != cityItem.getChildren()
                && !StringUtil.isEmpty(districtCode)) {
              List<AreaItemWrapper> districtList = cityItem.getChildren();
              districtIdx = getIdxByKey(districtList, districtCode);
              if (districtList.size() > districtIdx && districtIdx >= 0) {
                // counyList already holds this city's districts, because showCities on the line
                // above loaded them.
                counyPicker.setCurrentItem(districtIdx);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Puts a copy of cities on the city wheel at cityIdx and loads that city's counties, centred. A
   * null child list gives an empty county wheel. Resets tempCounyIndex and records cityIdx as the
   * remembered city position.
   */
  private void showCities(List<AreaItemWrapper> cities, int cityIdx) {
    cityList = new ArrayList<>(cities);
    WheelAdapter adapter =
        new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) cityList, cityList.size());
    cityPicker.setTextSize(PICK_TEXT_SIZE);
    cityPicker.setAdapter(adapter);
    cityPicker.setCurrentItem(cityIdx);
    temCityIndex = cityIdx;
    tempCounyIndex = -1;
    List<AreaItemWrapper> counties = cityList.get(cityIdx).getChildren();
    counyList = null != counties ? new ArrayList<>(counties) : new ArrayList<AreaItemWrapper>();
    WheelAdapter counyAdapter =
        new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
    counyPicker.setTextSize(PICK_TEXT_SIZE);
    counyPicker.setAdapter(counyAdapter);
    counyPicker.setCurrentItem(counyList.size() / 2);
  }

  /**
   * Returns the position of the first wrapper whose item key equals key. It returns 0 when there
   * is no match or when the list is null or empty, so 0 does not by itself prove a match.
   */
  private int getIdxByKey(List<AreaItemWrapper> list, String key) {
    if (null != list && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        AreaItemWrapper wrapper = list.get(i);
        if (null != wrapper.getItem()
            && null != wrapper.getItem().getKey()
            && wrapper.getItem().getKey().equals(key)) {
          return i;
        }
      }
      return 0;
    }
    return 0;
  }

  /**
   * Works like getIdxByKey, but on plain AreaItem entries, and skips null entries.
   */
  private int getIdxByKey2(List<AreaItem> list, String key) {
    if (null != list && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        AreaItem wrapper = list.get(i);
        if (null != wrapper
            && null != wrapper.getKey()
            && wrapper.getKey().equals(key)) {
          return i;
        }
      }
      return 0;
    }
    return 0;
  }

  /**
   * Does nothing unless the picker is marked as shown. isShow starts out false, so calling hide
   * before show has no effect. Below API 11 the view's visibility is switched directly; otherwise
   * the hide is handed to animateHide.
   */
  public void hide() {
    if (null == mAnimationUtil || !isShow) {
      return;
    }
    if (Build.VERSION.SDK_INT < 11) {
      setVisibility(View.INVISIBLE);
    } else {
      mAnimationUtil.animateHide(this);
    }
    isShow = false;
  }

  /**
   * The opposite of hide. It returns early when the picker is already marked as shown.
   */
  public void show() {
    if (null == mAnimationUtil || isShow) {
      return;
    }
    if (Build.VERSION.SDK_INT < 11) {
      setVisibility(View.VISIBLE);
    } else {
      mAnimationUtil.animateBack(this);
    }
    isShow = true;
  }

  public boolean isShow() {
    return isShow;
  }

  /**
   * Holds area names, not codes. A level that is not found stays null.
   */
  public class Address {
    public String provice;
    public String city;
    public String district;
  }


  /**
   * 根据地址code返回省市区
   */
  public Address getAddressByAreaCode(String areaCode) {
    // Returns null for an empty code. For a code the cache does not know, it returns an Address
    // with all fields null. Otherwise it climbs parent keys the same way setSelectedByAreaCode
    // does, so a district directly under a province comes back as the city.
    Address address = null;
    if (StringUtil.isEmpty(areaCode)) {
      return address;
    }
    address = new Address();
    AreaItem curPos = mAreaCacheProvider.getAreaByCode(areaCode);
    if (null != curPos) {
      do {
        if (curPos.getType() == AreaType.DISTRICT) {
          address.district = curPos.getName();
        } else if (curPos.getType() == AreaType.CITY) {
          address.city = curPos.getName();
        } else if (curPos.getType() == AreaType.PROVINCE) {
          address.provice = curPos.getName();
        }
        String parentCode = curPos.getParentKey();
        AreaItem parentPos = mAreaCacheProvider.getAreaByCode(parentCode);
        //对于直辖市、特别行政区
        if (curPos.getType() == AreaType.DISTRICT && parentPos.getType() == AreaType.PROVINCE) {
          address.district = null;
          address.city = curPos.getName();
        }
        curPos = parentPos;
      } while (null != curPos);
    }
    return address;
  }

  /**
   * Matches display texts level by level and returns the matching district's code, or null. As it
   * searches, it reassigns cityList and counyList but gives the wheels no new adapters. A name
   * that does not match leaves the previous list in place for the next level.
   */
  public String getCodeByArea(String province, String city, String district) {
    String code = null;
    if (provinceDataList == null) {
      return code;
    }
    for (AreaItemWrapper wrapper : provinceDataList) {
      if (wrapper.getDisplayText().equals(province)) {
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
        code = wrapper.getCode();
        break;
      }
    }
    return code;
  }

  @Override
  public boolean isSelected() {
    return this.isSelected;
  }

  /**
   * Finds each level by display text, uses index 0 when a name has no match, then rebuilds all
   * three wheels on the found positions. The arguments must not be null. The remembered indices
   * are not updated, so the next wheel selection is still compared with the old ones.
   */
  public void initCurrentAddress(String provice, String city, String district) {
    int proviceIndex = 0;
    int cityIndex = 0;
    int counyIndex = 0;
    if (provinceDataList == null) {
      return;
    }
    for (int i = 0; i < provinceDataList.size(); i++) {
      AreaItemWrapper wrapper = provinceDataList.get(i);
      if (provice.equals(wrapper.getDisplayText())) {
        cityList = wrapper.getChildren();
        proviceIndex = i;
        break;
      }
    }
    // When the province was not found, this searches the cityList left over from before.
    for (int i = 0; i < cityList.size(); i++) {
      AreaItemWrapper wrapper = cityList.get(i);
      if (city.equals(wrapper.getDisplayText())) {
        counyList = wrapper.getChildren();
        cityIndex = i;
        break;
      }
    }
    for (int i = 0; i < counyList.size(); i++) {
      AreaItemWrapper wrapper = counyList.get(i);
      if (district.equals(wrapper.getDisplayText())) {
        counyIndex = i;
        break;
      }
    }

    if (provinceDataList != null) {
      WheelAdapter adapter =
          new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) provinceDataList,
              provinceDataList.size());
      provincePicker.setTextSize(PICK_TEXT_SIZE);
      provincePicker.setAdapter(adapter);

      provincePicker.setCurrentItem(proviceIndex);
    }
    if (cityList != null) {
      WheelAdapter adapter =
          new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) cityList, cityList.size());
      cityPicker.setTextSize(PICK_TEXT_SIZE);
      cityPicker.setAdapter(adapter);

      cityPicker.setCurrentItem(cityIndex);
    }
    if (counyList != null) {
      WheelAdapter adapter =
          new ArrayWheelAdapter<>((ArrayList<AreaItemWrapper>) counyList, counyList.size());
      counyPicker.setTextSize(PICK_TEXT_SIZE);
      counyPicker.setAdapter(adapter);

      counyPicker.setCurrentItem(counyIndex);
    }
  }

  /**
   * selected receives the joined area text, the finest code and the three level names.
   * onDrawFinish is called at most once, after the first draw.
   */
  public interface CityPickerListener {
    void selected(String area, String code, String provice, String city, String district);

    void onDrawFinish();
  }
}
