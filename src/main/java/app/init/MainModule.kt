package app.init

/**
 * Every instance shares the single MainTaskFactory object.
 */
class MainModule : x6.a_2.c_2(MainTaskFactory)
