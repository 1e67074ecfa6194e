/*
 * Wraps the MainTaskFactory singleton in a TaskModules.TaskFactory subclass.
 */
package app.init

import task.TaskModules

class MainModule : TaskModules.TaskFactory(MainTaskFactory)
