package start

/** Test helper: the app launched and the staff tools code for [flag] scanned from its home page (the camera hint allowed). */
fun Phone.scanToolsCode(flag: Int) {
    launch()
    repeat(150) { if (find("img_scan") == null) waitMs(100) }
    click("img_scan")
    click("btn_txt_right") // the camera permission hint
    code("edit", "$flag")
    click("button1")
}
