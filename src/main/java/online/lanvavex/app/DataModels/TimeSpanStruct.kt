package online.lanvavex.app.DataModels

/**
 * The carTicket "validFor" object. No field of it is read, so Gson skips its content.
 */
class TimeSpanStruct
