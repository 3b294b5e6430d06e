/*
 * Callback that receives a tapped view together with its list position.
 */
package com.raldevel.snackyvideos.app2021;

import android.view.View;

public interface LyOnClickEvent {
    void click_event(View v, int position);
}
