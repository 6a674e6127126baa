/*
 * Receives the "pokkt_receiver" broadcast carrying a coin request result and forwards it to one
 * BroadcastListener. registerBroadcastReceiver keeps the receiver and listener in static fields,
 * so only the latest registration is held and unregisterBroadcastReceiver removes that one.
 */
package com.milelia.MileLiaMovies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

public class PokktCallBackReceiver1 extends BroadcastReceiver{

    /**
     * The registration context; toasts and sticky removal use it rather than the context given to
     * onReceive.
     */
    Context mContext;
    static PokktCallBackReceiver1 receiver;
    static BroadcastListener mListener;

    public PokktCallBackReceiver1(Context context) {
        mContext=context;
    }

    public static void registerBroadcastReceiver(Context context,BroadcastListener  listener){
        try {

            mListener = listener;
            IntentFilter intentFilter = new IntentFilter("pokkt_receiver");
            receiver = new PokktCallBackReceiver1(context);
            // On API 33 and later the receiver is registered as not exported. Older versions
            // instead require senders to hold a permission named after the package. Any failure is
            // printed and leaves nothing registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void unregisterBroadcastReceiver(Context context){
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing coin_status, or on success a missing transaction_id or non-numeric coins,
        // throws. The empty catch then ends handling without reaching the listener or the sticky
        // removal.
        try {
            if (intent.getExtras() != null) {
                if (intent.getAction().equals("pokkt_receiver")) {
                    Bundle b = intent.getExtras();
                    String coinStatus = b.getString("coin_status");
                    String coins = b.getString("coins");
                    String transaction_id = b.getString("transaction_id");
                    String message = b.getString("message");
                    // Status "1" is success: a toast shows the coins, plus the transaction id when
                    // it is not empty, and the listener gets the parsed count (coins "25" gives
                    // 25). Any other status shows the message and passes -1.
                    if (coinStatus.equals("1")) {

                        System.out.println("inside Jordan 2");
                        if (!transaction_id.equals("")) {
                            Toast.makeText(mContext,
                                    "Points earned " + coins + " with transaction id " + transaction_id,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Points earned " + coins,
                                    Toast.LENGTH_LONG).show();
                        }
                        mListener.onBroadcastReceive(Integer.parseInt(coins));
                        System.out.println("inside Jordan coins Earned "+coins);

                    } else {
                        System.out.println("inside Jordan 3");
                        Toast.makeText(mContext, "Request Failed. Error :" + message,
                                Toast.LENGTH_LONG).show();
                        mListener.onBroadcastReceive(-1);

                    }

                    // Clears the sticky copy so a receiver registered later does not get the same
                    // result again.
                    mContext.removeStickyBroadcast(intent);

                }
            }

        } catch (Exception e) {

        }
    }
}
