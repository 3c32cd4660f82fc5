/*
 * One-argument r2.c_2 that dispatches on kind to thirteen unrelated conversions: sync event
 * builders for downloads, site map entries and tab groups, JSON builder setup, string and byte
 * formatting, and serial descriptor building from kotlinx.serialization. The argument arrives as
 * Object and each branch casts it to the type its target expects, so pairing a kind with the wrong
 * argument type throws ClassCastException inside invoke. The instance holds no state besides kind.
 */
package fun.harshit.keelbrowser.sync;

import fun.harshit.keelbrowser.data.DownloadRec;
import fun.harshit.keelbrowser.tabs.TabGroup;
import fun.harshit.keelbrowser.tabs.Tabs;

import java.util.Map;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

public final class SyncSerializerFunction implements r2.c_2 {
   // Selects which call invoke makes.
   public final int kind;

   public SyncSerializerFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserSync.downloadEvent((DownloadRec)value);
            break;
         case 1:
            result = BrowserSync.siteEvent((Map.Entry)value);
            break;
         case 2:
            result = BrowserSync.groupEvent((TabGroup)value);
            break;
         case 3:
            result = PageText.configureJson((JsonBuilder)value);
            break;
         case 4:
            // The only branch that passes the argument uncast, so any object, including null,
            // reaches stringOrEmpty.
            result = SyncCore.stringOrEmpty(value);
            break;
         case 5:
            // The cast needs a boxed Byte; a boxed Integer such as 5 throws ClassCastException
            // rather than narrowing.
            result = SyncCore.hexByte((Byte)value);
            break;
         case 6:
            result = SyncRuntime.handleBuilt((Built)value);
            break;
         case 7:
            result = Tabs.isGroupUnused((TabGroup)value);
            break;
         case 8:
            result = Tabs.configureJson((JsonBuilder)value);
            break;
         case 9:
            result = SerialDescriptorsKt.a((ClassSerialDescriptorBuilder)value);
            break;
         case 10:
            result = SerialDescriptorsKt.b((ClassSerialDescriptorBuilder)value);
            break;
         case 11:
            result = JsonElementSerializer.a((ClassSerialDescriptorBuilder)value);
            break;
         // Every kind from 12 up, and any negative kind, lands here and treats the argument as a
         // Map.Entry.
         default:
            result = JsonObject.a((Map.Entry)value);
      }

      return result;
   }
}
