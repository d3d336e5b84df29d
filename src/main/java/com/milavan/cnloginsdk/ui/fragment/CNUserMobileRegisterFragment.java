package com.milavan.cnloginsdk.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The account SDK's mobile registration page, shown inside the sign-in SDK's login screen. The sign-in SDK is a plain stand-in in this build and opens no login screen, so this page
 * has no content of its own.
 */
public class CNUserMobileRegisterFragment extends Fragment {
}
