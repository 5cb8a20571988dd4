package com.sydetia.mryh;

public class NetBroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
