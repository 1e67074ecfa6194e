package app.command

import e9.Command
import ob.send

/**
 * Sends a command that expects no reply; returns once it is written, throws when sending fails or times out.
 */
suspend fun sendCommand(command: Command) = command.send()
