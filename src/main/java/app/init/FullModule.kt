package app.init

/**
 * Each instance gets its own FullTaskFactory, which holds no state.
 */
class FullModule : x6.a_2.c_2(FullTaskFactory())
