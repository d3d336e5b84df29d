/*
 * Contract for anything that can hand out the Android View it shows.
 */
package com.milavan.octopussdk.interfaces;

import android.view.View;

/**
 * 视图，对view进行展示相关的记录
 *
 */
public interface IView {

    View getView();

}
