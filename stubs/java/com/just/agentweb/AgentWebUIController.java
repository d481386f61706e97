// Stands in for AgentWeb's AgentWebUIController (com.just.agentweb, not served by Maven): the builder takes one; the app calls none of its members.
package com.just.agentweb;

public class AgentWebUIController {
}
