package serialization

import com.google.gson.TypeAdapter
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.TSIdoInstructionType
import org.json.JSONObject

/**
 * Reads a journey instruction: {"type": <instruction type>, "step_id": ..., "data": {...}}.
 * An unknown type is an error.
 */
class InstructionTypeAdapter : TypeAdapter<TSIdoInstruction>() {

    override fun write(out: JsonWriter, value: TSIdoInstruction?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("type").value(value.type.type)
        out.name("step_id").value(value.stepId)
        // The data is written as raw JSON from its string form. Null data writes null.
        out.name("data").jsonValue(value.data?.toString())
        out.endObject()
    }

    override fun read(reader: JsonReader): TSIdoInstruction? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // The object is read as a whole through Gson, then parsed again with org.json. getString
        // throws when type is missing.
        val json = JSONObject(JsonParser.parseReader(reader).toString())
        // A missing step_id makes optString return "", which becomes null. A data value that is
        // missing or not an object is null.
        return TSIdoInstruction(
            TSIdoInstructionType.fromType(json.getString("type")),
            json.optString("step_id").takeIf { it.isNotEmpty() },
            json.optJSONObject("data")
        )
    }
}
