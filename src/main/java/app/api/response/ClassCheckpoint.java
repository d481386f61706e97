/*
 * Plain holder of three String ids and a checkpoint name; it has no base class.
 */
package app.api.response;

public class ClassCheckpoint {
    public String classId;
    public String companyReadTaskId;
    public String companyCheckpointsId;
    public String companyCheckpointsName;
}
