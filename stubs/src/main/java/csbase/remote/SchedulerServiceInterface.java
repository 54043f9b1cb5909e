package csbase.remote;

import csbase.logic.CommandInfo;
import csbase.logic.CommandSubmission;

import java.util.Set;

/**
 * Stand-in for the remote server's scheduler service.
 */
public interface SchedulerServiceInterface {
  
  Set<CommandInfo> submitCommand(CommandSubmission submission);
}
