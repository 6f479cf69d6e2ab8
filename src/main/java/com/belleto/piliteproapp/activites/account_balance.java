/*
 * Shows the wallet figures stored in SharedHelper: total coins, lootbox coins and three rates,
 * plus a base rate derived from them. loadallData reruns on every onResume, so values refreshed
 * elsewhere appear when the user comes back. A stored "no" means unset and leaves that view as
 * laid out.
 */
package com.belleto.piliteproapp.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.text.DecimalFormat;

public class account_balance extends AppCompatActivity {
    TextView total_coin,tv_lootbox_coin,tv_baserate,tv_lootbox_rate,tv_total_rate,tv_activeuser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account_balance);

        total_coin = findViewById(R.id.total_coin);
        tv_lootbox_coin = findViewById(R.id.tv_lootbox_coin);
        tv_baserate = findViewById(R.id.tv_baserate);
        tv_lootbox_rate = findViewById(R.id.tv_lootbox_rate);
        tv_total_rate = findViewById(R.id.tv_total_rate);
        tv_activeuser = findViewById(R.id.tv_activeuser);

        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadallData();
    }

    private void loadallData() {

        String coinss = SharedHelper.getKey(this, SharedHelper.coins);
        if (!coinss.equals("no")) {
            // The "#" pattern with up to 6 fraction digits drops trailing zeros and grouping, so
            // 12.500000 shows as 12.5 and 3.0 as 3.
            DecimalFormat df = new DecimalFormat("#");
            df.setMaximumFractionDigits(6);
            double walet_in_temp =Double.parseDouble(coinss);
            total_coin.setText(df.format(walet_in_temp));

        }

        if (!SharedHelper.getKey(this, SharedHelper.lootboxCoin).equals("no")) {
            tv_lootbox_coin.setText(SharedHelper.getKey(this, SharedHelper.lootboxCoin));
        }

       String baseRate = SharedHelper.getKey(this, SharedHelper.minningCoin);
       String lootRate = SharedHelper.getKey(this, SharedHelper.lootboxRate);
       String active_userRate = SharedHelper.getKey(this, SharedHelper.active_user);

        // An unset or empty rate becomes "0" for the arithmetic below, and its view keeps the text
        // from the layout.
        if(lootRate.equals("no") || lootRate.equals(""))
        {
            lootRate="0";
        }else {
            tv_lootbox_rate.setText("+" + lootRate);
        }

        if(active_userRate.equals("no") || active_userRate.equals(""))
        {
            active_userRate="0";
        }else {
            tv_activeuser.setText("+" + active_userRate);
        }
        if(baseRate.equals("no") || baseRate.equals(""))
        {
            baseRate="0";
        }else {
            // tv_total_rate shows the stored mining rate as it is, while tv_baserate below gets
            // the derived remainder.
            tv_total_rate.setText("+" + baseRate);
        }

        try {
            // The base rate is what is left after subtracting the lootbox and active-user bonuses
            // from the mining rate. For example, 10 - 2.5 - 1.25 gives 6.25, shown as +6.25. Any
            // unparsable value skips this update.
            double total_rate = Double.parseDouble(baseRate) - Double.parseDouble(lootRate) - Double.parseDouble(active_userRate);
            DecimalFormat df = new DecimalFormat("#");
            df.setMaximumFractionDigits(2);
            tv_baserate.setText("+" + df.format(total_rate));

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
