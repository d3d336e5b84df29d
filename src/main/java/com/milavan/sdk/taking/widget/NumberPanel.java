/*
 * Shows a bottom popup keypad that collects a four-digit code. showPanel inflates the layout,
 * wires the views through findViews, resets the entered digits and shows a full-width PopupWindow
 * at the bottom of the activity. onClick handles close, delete and digit taps; digits go into
 * numList, putNumIntoTextView redraws them into the four slots, and once four are entered the
 * joined code goes to NumberCallback.onComplete. The caller can then use showError to shake the
 * slots and show a tip, and the next digit starts a new code. isShowing and dismiss use
 * popupWindow, which only showPanel creates, so showPanel must run first.
 */
package com.milavan.sdk.taking.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.sdk.taking.R;

import java.util.ArrayList;

public class NumberPanel implements View.OnClickListener{
    /**
     * Length of a complete code: reaching it fires the callback, and the next digit after that
     * restarts the list.
     */
    private final static int MAX_LEN = 4;
    private PopupWindow popupWindow;

    //四个数字
    private ArrayList<String> numList = new ArrayList<>();
    /**
     * The four slot views in entry order, filled by findViews; putNumIntoTextView and showError
     * iterate it.
     */
    private ArrayList<TextView> showTextList = new ArrayList<>();

    private Activity activity;

    /**
     * May be null; onClick checks it before reporting a complete code.
     */
    private NumberCallback  numberCallback;

    private ImageView closeButton;
    private TextView  text1,text2,text3,text4,tipText;
    private TextView num0,num1,num2,num3,num4,num5,num6,num7,num8,num9;
    private TextView  numBlank;
    private ImageView numDel;



    public NumberPanel(Activity activity,NumberCallback  numberCallback){
        this.activity=activity;
        this.numberCallback=numberCallback;
    }

    /**
     * Each digit key gets this as its listener and an Integer tag holding its value, which is how
     * onClick tells digits apart. numBlank gets neither, so tapping it does nothing.
     */
    private void findViews(View rootView){
        closeButton=rootView.findViewById(R.id.closeButton);
        //输入文本
        text1=rootView.findViewById(R.id.text1);
        text2=rootView.findViewById(R.id.text2);
        text3=rootView.findViewById(R.id.text3);
        text4=rootView.findViewById(R.id.text4);
        tipText=rootView.findViewById(R.id.tipText);

        //数字
        num1=rootView.findViewById(R.id.num1);
        num2=rootView.findViewById(R.id.num2);
        num3=rootView.findViewById(R.id.num3);
        num4=rootView.findViewById(R.id.num4);
        num5=rootView.findViewById(R.id.num5);
        num6=rootView.findViewById(R.id.num6);
        num7=rootView.findViewById(R.id.num7);
        num8=rootView.findViewById(R.id.num8);
        num9=rootView.findViewById(R.id.num9);
        numBlank=rootView.findViewById(R.id.numBlank);
        num0=rootView.findViewById(R.id.num0);
        numDel=rootView.findViewById(R.id.numDel);
        //响应事件
        numDel.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);


        //打标记
        num0.setTag(0);
        num1.setTag(1);
        num2.setTag(2);
        num3.setTag(3);
        num4.setTag(4);
        num5.setTag(5);
        num6.setTag(6);
        num7.setTag(7);
        num8.setTag(8);
        num9.setTag(9);

        showTextList.add(text1);
        showTextList.add(text2);
        showTextList.add(text3);
        showTextList.add(text4);

    }


    @Override
    public void onClick(View v) {
        // Close and delete are matched by identity before the tag lookup, since neither view
        // carries a tag.
        if(v==closeButton){
            dismiss();
            return;
        }
        //删除响应
        if(v==numDel){
            // Delete on an empty list removes nothing but still redraws, which also clears any
            // error tip.
            if(numList.size()>0){
                numList.remove(numList.size()-1);//删掉最后一个
            }
            putNumIntoTextView(numList);
            return;
        }

        //数字响应
        Integer tag =(Integer) v.getTag();
        // Example: with "1","2","3" entered, tapping 7 makes the list "1","2","3","7" and reports
        // "1237"; tapping 5 next clears the list and leaves just "5".
        if(tag!=null){
            String  num=String.valueOf(tag);
            if(numList.size()<MAX_LEN){
                numList.add(num);
            }else{
                numList.clear();
                numList.add(num);
            }

            putNumIntoTextView(numList);

            //满4个响应
            if(numList.size()==MAX_LEN&&numberCallback!=null){
                String code="";
                for (int i=0;i<MAX_LEN;i++){
                    code+=numList.get(i);
                }
                numberCallback.onComplete(code);
            }
        }
    }

    /**
     * Clears the tip and the selected state that showError sets, then writes entry i into slot i.
     * numList never holds more than MAX_LEN entries, so slots 1 to 4 cover it.
     */
    private void putNumIntoTextView(ArrayList<String> numList){
        tipText.setText("");
        //清空所有的
        for (TextView v:showTextList){
            v.setText("");
            v.setSelected(false);
        }
        for(int i=0;i<numList.size();i++){
            String code=numList.get(i);
          if(i==0){
              text1.setText(code);
          }else if(i==1){
              text2.setText(code);
          }else if(i==2){
              text3.setText(code);
          }else if(i==3){
              text4.setText(code);
          }
        }
    }


    public boolean isShowing(){
         return popupWindow.isShowing();
    }
    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * One animation is shared by all four slots: each shifts 30 px to the right over 100 ms, and
     * the three repeats make four passes, about 400 ms in all. The selected state stays set until
     * the next redraw clears it.
     */
    public void showError(String tips){
        TranslateAnimation animation = new TranslateAnimation(0, 30, 0, 0);
        animation.setDuration(100);//设置动画持续时间
        animation.setRepeatCount(3);//设置重复次数
        animation.setInterpolator(new LinearInterpolator());//速率一致
        for (TextView v:showTextList){
            v.setSelected(true);
            v.startAnimation(animation);
        }
        tipText.setText(tips);
    }

    /**
     * Each call inflates a fresh layout and builds a new PopupWindow, and the entered digits start
     * empty.
     */
    public void showPanel(){
        LayoutInflater inflater=LayoutInflater.from(activity);
        View rootView=inflater.inflate(R.layout.view_take_order_num_panel,null);


        findViews(rootView);

        //初始值
        numList.clear();
        putNumIntoTextView(numList);

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // On older Android versions, PopupWindow only dismisses on an outside touch when a
        // background drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);//点击空白区域，自动dismiss
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Receives the four digits joined in entry order, such as "1237".
     */
    public interface  NumberCallback{
            void  onComplete(String number);
    }




}
