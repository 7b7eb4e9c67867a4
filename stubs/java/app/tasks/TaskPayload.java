// Stand-in for the payload type taken by DispatchTask's kind-2 constructor; no member is used.
package app.tasks;

public interface TaskPayload {
}
