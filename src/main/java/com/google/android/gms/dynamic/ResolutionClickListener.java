/*
 * Click handler that starts the Intent returned by GooglePlayServicesUtil.zzbc for errorCode;
 * context and errorCode must be assigned before a click, since the constructor leaves them unset.
 */
package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class ResolutionClickListener implements View.OnClickListener {
    Context context;
    int errorCode;
    
    ResolutionClickListener() {}
    
    @Override
    public void onClick(View v)
    {
        context.startActivity(GooglePlayServicesUtil.zzbc(errorCode));
    }
}
