/*
 * Hosts three configuration tabs, each showing its own activity (SubConfigHe, SubConfigEmpresa,
 * SubConfigSistema) started from an Intent. The back key is caught at dispatch and sent to
 * onBackPressed.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import br.com.zalrovex.heforcadevendas.R;

public class Config extends TabActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.config   );

        // TabActivity expects its layout to contain a TabHost with the android.R.id.tabhost id.
        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

        TabHost.TabSpec tabHe = tabHost.newTabSpec("tid1");
        TabHost.TabSpec tabEmpresa = tabHost.newTabSpec("tid2");
        TabHost.TabSpec tabSistema = tabHost.newTabSpec("tid3");



        tabHe.setIndicator("He").setContent(
                new Intent(this, SubConfigHe.class));

        tabEmpresa.setIndicator("Empresa").setContent(
                new Intent(this, SubConfigEmpresa.class));

        tabSistema.setIndicator("Sistema").setContent(
                new Intent(this, SubConfigSistema.class));



        // Tabs appear in the order they are added.
        tabHost.addTab(tabHe);
        tabHost.addTab(tabEmpresa);
        tabHost.addTab(tabSistema);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Catching the back key here routes it to this activity's onBackPressed, before the
        // embedded tab activities can handle it.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
