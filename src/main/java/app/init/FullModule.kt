/*
 * Wraps a new FullTaskFactory in a TaskModules.TaskFactory subclass.
 */
package app.init

import task.TaskModules

class FullModule : TaskModules.TaskFactory(FullTaskFactory())
