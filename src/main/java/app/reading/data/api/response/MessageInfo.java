package app.reading.data.api.response;

import app.api.response.ClassCheckpoint;

/**
 * The body of sendMessageToStudents, the same fields as ClassCheckpoint.
 */
public class MessageInfo extends ClassCheckpoint {
}
