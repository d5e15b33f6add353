package me.alvavex.crafter.write;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import me.alvavex.crafter.Crafter;

public class PermissionWriter {
	
	public PermissionWriter(String playerUUID, String permission, boolean give) {
		
		File permsFile = new File(Crafter.PLUGIN_INSTANCE.getDataFolder(), "perms.data");
		
		if(give) {
			
			try {
				// Records are 36-byte UUIDs with no separator, so playerUUID must be exactly 36
				// single-byte characters. Appending never checks for duplicates.
				DataOutputStream writer = new DataOutputStream(new FileOutputStream(permsFile, true));
				writer.writeBytes(playerUUID);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else {
			
			// The temp file is written anew, so one left over from an earlier run keeps no stale entries.
			File permsFile_temp = new File(Crafter.PLUGIN_INSTANCE.getDataFolder(), "perms_temp.data");
			
			try {
				
				DataInputStream reader = new DataInputStream(new FileInputStream(permsFile));
				DataOutputStream writer = new DataOutputStream(new FileOutputStream(permsFile_temp));
				
				String uuid;
				
				// Each entry is a 36-character UUID; copy all except the removed one
				while(reader.available() > 0) {
					
					byte[] uuidBytes = new byte[36];
					// A trailing partial record throws EOFException and leaves the original file
					// in place.
					reader.readFully(uuidBytes);
					uuid = new String(uuidBytes);
					if(!uuid.equals(playerUUID)) writer.writeBytes(uuid);
					
				}
				
				reader.close();
				writer.close();
				
				// The file is deleted before the rename, so a failed rename loses every entry.
				permsFile.delete();
				permsFile_temp.renameTo(permsFile);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
}
