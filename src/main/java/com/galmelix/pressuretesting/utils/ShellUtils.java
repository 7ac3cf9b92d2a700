package com.galmelix.pressuretesting.utils;

public class ShellUtils {

    /**
     * Runs the command through Utils.exec, through su when isRoot. The output is logged by
     * Utils.exec; the result holds the command's exit code, or -1 when it could not be run.
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        // Example: "ls /data" with isRoot runs as su -c "ls /data".
        return new CommandResult(Utils.exec(isRoot ? "su -c \"" + command + "\"" : command));
    }

    public static class CommandResult {
        public int result;

        public CommandResult(int result) {
            this.result = result;
        }
    }
}
