/*
 * Response type for the 3-D Secure post; it declares no fields.
 */
package online.lanvavex.app.DataModels.post3ds

class Post3DsResponse
