/*
 * Drives a pack's catalogue editing from app launch and checks the tree the server keeps
 * afterwards. Three top-level catalogues are made through the API, then the phone opens 我的卡包, the
 * pack and 编辑目录. There it deletes Unit1, renames Unit2 to Lesson2 and moves Lesson2 under Unit3,
 * using the first row's more button each time. Each step waits for the screen to change before the
 * next one, because every click after it finds whichever row is now first.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ServerUser
import start.Phone
import start.until

/** A pack's 编辑目录, from the start: each catalogue's 更多 deletes, renames and moves it, and the server keeps the tree. */
@RunWith(RobolectricTestRunner::class)
class CardPackDirDialogTest {
    @Test
    fun catalogueMoreMenuDeletesRenamesAndMoves() {
        val user = ServerUser()
        try {
            val token = user.signIn("13800000007")
            fun form(vararg pairs: Pair<String, String>) = FormBody.Builder().apply { pairs.forEach { add(it.first, it.second) } }.build()
            val pack = user.data(user.call("/card/add/user/cardPackage", token, form("type" to "1", "name" to "英语单词"))).asLong
            // Each save returns the new catalogue's id. Only Unit3's id is kept, since it is the
            // move target and the parent whose children are checked at the end.
            val unit3 = listOf("Unit1", "Unit2", "Unit3").map { user.data(user.call("/card/cardPackCatalog/save", token, form("cardPackId" to "$pack", "name" to it))).asLong }.last()
            // Lists the catalogue names under a parent. Parent 0 gives the top level, as the final
            // asserts use it.
            fun names(parent: Long) = user.data(user.call("/card/cardPack/catalogues", token, form("cardPackId" to "$pack", "parentId" to "$parent")))
                .asJsonArray.map { it.asJsonObject.get("catalogue").asString }

            val phone = Phone()
            phone.launch()
            phone.until { phone.find("我的卡包") != null }
            phone.click("我的卡包")
            phone.until { phone.find("英语单词") != null }
            phone.click("英语单词")
            phone.until { phone.find("layout_title_more") != null }
            phone.click("layout_title_more")
            phone.click("编辑目录")
            phone.until { phone.find("Unit3") != null }

            // find and click take the first match, and the rows are in save order, so this is
            // Unit1's button.
            phone.click("layout_more") // the first row's: Unit1
            phone.click("layout_card_pack_dir_dlt")
            phone.click("btn_txt_right")
            phone.until { phone.find("Unit1") == null }
            // With Unit1 gone, the first row is now Unit2.
            phone.click("layout_more") // Unit2's
            phone.click("layout_card_pack_dir_rename")
            phone.until { phone.find("et_dir_name") != null }
            phone.type("et_dir_name", "Lesson2")
            phone.click("txt_save")
            phone.until { phone.find("Lesson2") != null }
            // After the rename, the first row is Lesson2, which is the catalogue moved here.
            phone.click("layout_more")
            phone.click("layout_card_pack_dir_move")
            phone.until { phone.find("txt_left") != null && phone.find("Unit3") != null } // the picker of the target, laid out
            phone.click("Unit3")
            phone.click("txt_right")
            // Waits on the server's tree instead of the screen, because the move is judged by what
            // the server stores.
            phone.until { names(0) == listOf("Unit3") }

            assertEquals(phone.screen(), listOf("Unit3"), names(0))
            // Lesson2 under Unit3 shows that the rename and the move hit the same catalogue.
            assertEquals(listOf("Lesson2"), names(unit3))
        } finally {
            user.stop()
        }
    }
}
