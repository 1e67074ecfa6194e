/*
 * Shows the main layout and wires the scan button. Each tap hands this activity to the BleManager
 * singleton through bindActivity.
 */
package app.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import c9.BleManager
import com.cyvoro.miaocard.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        
        // 设置按钮点击事件
        findViewById<View>(R.id.btn_scan).setOnClickListener {
            BleManager.getInstance().bindActivity(this)
        }
    }
}
