package app.api.response;

/**
 * The upload reply's links, read as FileUploadResponse.LinkData; the same class as LinkResource.
 */
public class FileUploadResponse extends LinkResource {
}
