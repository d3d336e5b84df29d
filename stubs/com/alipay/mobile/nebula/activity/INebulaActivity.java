package com.alipay.mobile.nebula.activity;

/** Stand-in for the H5 container's marker of the activities that show container apps. */
public interface INebulaActivity {
}
