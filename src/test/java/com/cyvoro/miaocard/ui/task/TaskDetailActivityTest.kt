/*
 * Runs TaskDetailActivity against an in-process server reached through ServerUser rather than
 * against canned replies. Each test signs a user in, creates a pack as that user and creates a
 * task for that mobile through the admin path. It then opens the screen and checks the outcome by
 * reading the task back from the server. idle(until) pumps the main looper until a condition
 * holds, and tearDown stops the server and clears its app.server property.
 */
package com.cyvoro.miaocard.ui.task

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.task.activity.TaskDetailActivity
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ServerUser

/** A task handed to the user opens with its teacher, note and packs; tapping a pack asks to accept it first, and accepting starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskDetailActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    /**
     * Polls at most 300 times, about 3 s, and returns as soon as until() is true. It never fails
     * by itself, so a timeout shows up in the assertion that follows.
     */
    private fun idle(until: () -> Boolean) = repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(10)
    }

    @Test
    fun aHandedTaskShowsItsPacksAndIsAcceptedBeforeAPackOpens() {
        val token = remote.signIn("13800000001")
        val packId = remote.data(remote.call("/card/add/user/cardPackage", token, FormBody.Builder().add("type", "1").add("name", "第一单元").build())).asLong
        // The admin call carries no token and names the user by the same mobile that signed in.
        // cardPackIds holds the one new pack id as text.
        val taskId = remote.data(remote.call("/admin/task", null, FormBody.Builder().add("mobile", "13800000001").add("taskName", "背单词")
            .add("teacherName", "王老师").add("remark", "每天复习一遍").add("cardPackIds", "$packId").build())).asLong

        val intent = Intent().putExtra("key_task_id", taskId).putExtra("key_task_name", "背单词")
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        val packs = activity.findViewById<RecyclerView>(R.id.rvCardPack)
        // The first pack row exists only once the task's reply has been bound, so the teacher and
        // remark views are filled when they are read below.
        idle { packs.findViewHolderForAdapterPosition(0) != null }
        assertEquals("王老师", activity.findViewById<TextView>(R.id.txt_teacher_name).text.toString())
        assertEquals("每天复习一遍", activity.findViewById<TextView>(R.id.txt_task_desc).text.toString())

        packs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the pack opens a dialog. Its right-hand button is the accept action.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_txt_right).performClick()
        idle { shadowOf(activity).resultCode == android.app.Activity.RESULT_OK }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The task is read back as the signed-in user, so this checks the status the server now
        // holds, not what the screen shows.
        assertEquals(2, remote.data(remote.call("/userTask/$taskId", token, FormBody.Builder().build())).asJsonObject.get("status").asInt)
    }
}
