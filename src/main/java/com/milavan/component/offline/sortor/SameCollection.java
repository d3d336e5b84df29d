/*
 * Buckets order cards by a key, either the card's source or, in building mode, its build sort
 * actor with the id as fallback. Each bucket keeps the list of its cards and one extreme value:
 * the smallest non-negative value or the largest value. getList orders the buckets by that value,
 * ascending when isSmallest is set and descending otherwise. getLong and getDouble look up a
 * card's bucket with the same key.
 */
package com.milavan.component.offline.sortor;

import android.text.TextUtils;

import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCollection{
    //排序：由小到大还是由大到小，默认由小到大
    boolean isSmallest = true;
    //是否按照建筑物排序
    boolean isBuilding = false;

    //根据数据来源保持数据
    private Map<String,Tuple> map = new HashMap<>();


    /**
     * Set by whichever putItem overload ran last, so getList compares either the double or the
     * long values, never both.
     */
    boolean doubleOrlong=false;

    public SameCollection(boolean isSmallest){
        this.isSmallest= isSmallest;
    }


    public SameCollection(boolean isSmallest,boolean isBuilding){
        this.isSmallest= isSmallest;
        this.isBuilding=isBuilding;

    }



    /**
     * 获取排序后的有序集合
     */
    public List<Tuple> getList(){

        List<Tuple> list = new ArrayList<>(map.values());


        //根据最早或者最晚的数据对list 排序
        Collections.sort(list, new Comparator<Tuple>() {
            @Override
            public int compare(Tuple t1, Tuple t2) {
                // With isSmallest, a bucket holding 3 sorts before one holding 5. When it is
                // false, the order is reversed.
                int flag=isSmallest?1:-1;//如果是最小排序，则升序flag=1 ;反之降序 flag = -1

                if(doubleOrlong){
                    return t1.dataDou>t2.dataDou?flag:(t1.dataDou<t2.dataDou?(0-flag):0);
                }else {
                    return t1.dataLong>t2.dataLong?flag:(t1.dataLong<t2.dataLong?(0-flag):0);
                }
            }
        });

        return list;
    }

    private String getSource(IOrder order) {
        // In building mode, cards with no build sort actor get their own bucket keyed by their id.
        if(isBuilding) {
            String sortActor = order.buildSortActor();
            if (TextUtils.isEmpty(sortActor)) {
                return order.getId();
            }
            return sortActor;
        }
        return order.source();
    }
    /**
     * 初始化容器
     * @param card
     * @return
     */
    private Tuple handleTuple(ICard card){
        // The cast requires every card passed to putItem to be an IOrder. A card whose key is null
        // is skipped and not stored.
        String id = getSource((IOrder)card);
        if(id==null){
            return null;
        }
        Tuple tuple = null;
        if(map.containsKey(id)){
            tuple =map.get(id);
        }
        if(tuple == null){
            tuple = new Tuple(isSmallest);
            map.put(id,tuple);
        }
        return tuple;
    }


    /**
     * 放入数据，用于排序，一类数据同时有多个数据排序
     * @param card
     * @param data
     */
    public void putItem(ICard card, long data){
        // Cards with the same key share one Tuple, so their values fold into a single extreme.
        Tuple tuple = handleTuple(card);
        if(tuple!=null){
            tuple.putItem(card,data);
        }
        doubleOrlong=false;
    }


    /**
     * 放入数据，用于排序，一类数据同时有多个数据排序
     * @param card
     * @param data
     */
    public void putItem(ICard card, double data){

        Tuple tuple = handleTuple(card);
        if(tuple!=null){
             tuple.putItem(card,data);
        }
        doubleOrlong=true;
    }

    public long getLong(ICard card,long defaultInt){
        if(card == null||!(card instanceof IOrder)){
            return defaultInt;
        }
        // Lookups use the same bucket key as putItem, so an unstored card returns the default.
        String key =getSource((IOrder) card);
        Tuple tuple = map.get(key);
        if(tuple == null){
            return defaultInt;
        }
        return tuple.dataLong;
    }

    public double getDouble(ICard card,double defaultInt){
        if(card == null||!(card instanceof IOrder)){
            return defaultInt;
        }

        String key =getSource((IOrder) card);
        Tuple tuple = map.get(key);
        if(tuple == null){
            return defaultInt;
        }

        return tuple.dataDou;
    }

    class Tuple {
        List<ICard> list = new ArrayList<>();//公用一对数据的集合

        private long dataLong = Long.MAX_VALUE;
        private double dataDou = Double.MAX_VALUE;

        /**
         * The start value is the far end of the range, so the first accepted value always replaces
         * it.
         */
        public Tuple(boolean isSmallest){
            if(isSmallest){
                this.dataLong=Long.MAX_VALUE;
                this.dataDou=Double.MAX_VALUE;
            }else{
                this.dataLong=Long.MIN_VALUE;
                this.dataDou=Long.MIN_VALUE;
            }
        }

        /**
         * 将card放入list中，
         * 并记录最小（或最大）的数据。
         * @param card
         * @param data
         */
        public void putItem(ICard card,long data){
            list.add(card);
            //如果注册的是最小值，则每次add对比取最小值，最大值则反之
            if(isSmallest){
                // Negative values are skipped in min mode: putting 5, -1 and 3 leaves 3. A bucket
                // with only negative values stays at Long.MAX_VALUE.
                if(dataLong>data && data >=0){
                    dataLong=data;
                }
            }
            if(!isSmallest){
                // In max mode every value counts, negatives included.
                if(dataLong<data){
                    dataLong=data;
                }
            }
        }


        public void putItem(ICard card,double data){
            list.add(card);
            //如果注册的是最小值，则每次add对比取最小值，最大值则反之
            if(isSmallest){
                // As with the long overload, negative values never lower the minimum.
                if(dataDou>data&&data>=0){
                    dataDou=data;
                }
            }
            if(!isSmallest){
                if(dataDou<data){
                    dataDou=data;
                }
            }
        }

    }
}
