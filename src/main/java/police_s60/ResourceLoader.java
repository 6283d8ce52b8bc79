/*
 * Reads the resource named by name plus .img from the resource root and decodes it with a block
 * cipher under a fixed 16-byte key. The decoded bytes become an Image. The bytes are packed
 * little-endian into 32-bit words and decrypted in place over several rounds. They are then
 * unpacked up to the length stored in the last word. Any exception returns null.
 */
package police_s60;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

final class ResourceLoader {
  
  public static Image loadImage(String name){
    
    try{
      InputStream in;
      DataInputStream stream;
      byte[] srcBuf = new byte[(stream = new DataInputStream(in = Class.forName("javax.microedition.lcdui.Image").getResourceAsStream(new StringBuffer().append("/").append(name).append(".img").toString()))).available()];
      
      stream.read(srcBuf, 0, srcBuf.length);
      byte[] key = "1234567890abcdef".getBytes();
      
      byte[] v = srcBuf;
      
      if(srcBuf.length != 0){
        
        int[] block = toIntArray(v, false);
        
        int[] dest = toIntArray(key, false);
        
        int index = block.length - 1;
        
        // Decryption runs only for two or more words; shorter data keeps its packed words
        // unchanged.
        if(index >= 1){
          
          if(dest.length < 4){
            int[] tmp =  new int[4];
            System.arraycopy(dest, 0, tmp, 0, dest.length);
            dest = tmp;
          }
          
          int offset = 0;
          
          int p;
          
          int d = block[0];
          
          int delta = 0x9E3779B9;
          
          // The round count is 6 + 52 / n for n words. For 8 words that gives 6 + 6 = 12 rounds,
          // so sum starts at 12 deltas and drops one delta per round until, with int wraparound,
          // it reaches 0.
          int sum = (6 + 52 / (index + 1)) * delta;
          
          // block decryption, run backwards over all rounds
          while(sum != 0){
            
            // Bits 2 and 3 of sum, together with the word index, choose which key word each step
            // mixes in.
            offset = sum >>> 2 & 3;
            
            for(p = index; p > 0; p--){
              int prev = block[p - 1];
              d = block[p] -= (prev >>> 5 ^ d << 2) + (d >>> 3 ^ prev << 4) ^ (sum ^ d) + (dest[p & 3 ^ offset] ^ prev);
            }
            
            int last = block[index];
            d = block[0] -= (last >>> 5 ^ d << 2) + (d >>> 3 ^ last << 4) ^ (sum ^ d) + (dest[p & 3 ^ offset] ^ last);
            
            sum -= delta;
          }
        }
        
        // the last word holds the length of the plain data
        byte[] bytes = new byte[block[block.length - 1]];
        
        int data = 1;
        
        int i = 0;
        
        // Byte i comes from word i / 4, shifted right by 8 times i mod 4. For example, byte 5 is
        // bits 8 to 15 of word 1.
        while(i < bytes.length){
          
          bytes[i] = (byte)(block[i >>> 2] >>> ((i & 3) << 3));
          
          i++;
        }
        
        v = bytes;
      }
      
      srcBuf = v;
      
      return Image.createImage(v, 0, srcBuf.length);
      
    }catch(Exception e){
    }
    
    return null;
  }
  
  private static int[] toIntArray(byte[] data, boolean b){
    // Rounds up to whole words: 5 bytes give 2 ints, and the second holds one byte in its low 8
    // bits.
    int[] v = new int[(data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1];
    
    for(int i = 0; i < data.length; i++){
      v[i >>> 2] |= (0xFF & data[i]) << ((i & 3) << 3);
    }
    
    return v;
  }
}
