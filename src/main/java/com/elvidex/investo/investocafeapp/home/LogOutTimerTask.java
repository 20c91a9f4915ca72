/*
 * A timer task that, when run, logs the session out through SessionManager and finishes the given
 * activity; run executes on the Timer's thread.
 */
package com.elvidex.investo.investocafeapp.home;

import android.app.Activity;
import android.content.Context;

import com.elvidex.investo.investocafeapp.adapters.SessionManager;

import java.util.TimerTask;

public class LogOutTimerTask extends TimerTask {

    Context context;
    Activity act;

    public LogOutTimerTask(Context context, Activity act){
        this.context = context;
        this.act = act   ;
    }

    @Override
    public void run() {
        SessionManager sessionManager = new SessionManager(context);
        sessionManager.logoutUser();
        act.finish();

    }
}
