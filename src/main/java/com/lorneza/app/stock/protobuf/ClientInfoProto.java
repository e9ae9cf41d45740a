/*
 * Defines two protocol-buffer messages: a request with six optional text fields and one optional
 * 64-bit number, and a response with no declared fields. Each message has an immutable message
 * class, a mutable Builder and a PARSER. Data enters either through Builder setters and build(),
 * or through PARSER, whose private stream constructor reads tagged fields until end of input. Each
 * request records which optional fields are present in a bitmask, and serialization writes only
 * those fields, followed by any unknown fields kept from parsing. The static block at the bottom
 * builds the file descriptor and the reflection tables that every getDescriptor and
 * internalGetFieldAccessorTable method reads.
 */
package com.lorneza.app.stock.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Holder class for both message types and the shared descriptor statics; its static initializer
 * must run before either message's reflection accessors can return anything.
 */
public final class ClientInfoProto {
  /**
   * Empty because no extensions are declared for these messages, so there is nothing to add to the
   * registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only view that both ClientInfoSetReq and its Builder implement, so callers can read
   * fields without knowing which of the two they hold.
   */
  public interface ClientInfoSetReqOrBuilder
      extends MessageOrBuilder {

    
    /**
     * Each text field has three readers: hasX reports the presence bit, getX returns the decoded
     * text (empty when absent), and getXBytes returns the raw UTF-8 bytes.
     */
    boolean hasClientType();
    String getClientType();
    ByteString getClientTypeBytes();

    
    boolean hasClientVersion();
    String getClientVersion();
    ByteString getClientVersionBytes();

    
    boolean hasUID();
    String getUID();
    ByteString getUIDBytes();

    
    boolean hasGOLDID();
    String getGOLDID();
    ByteString getGOLDIDBytes();

    
    boolean hasSerialID();
    String getSerialID();
    ByteString getSerialIDBytes();

    
    boolean hasCrashes();
    String getCrashes();
    ByteString getCrashesBytes();

    
    boolean hasSetTimes();
    /**
     * Returns 0 when the field was never set; use hasSetTimes to tell an explicit 0 apart from an
     * absent value.
     */
    long getSetTimes();
  }
  
  /**
   * Immutable request message, created by Builder.buildPartial or by the parsing constructor.
   */
  public static final class ClientInfoSetReq extends
      GeneratedMessage
      implements ClientInfoSetReqOrBuilder {
    // Use ClientInfoSetReq.newBuilder() to construct.
    private ClientInfoSetReq(GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Takes over the unknown fields gathered by the builder, so data merged in from unrecognized
      // tags survives into the built message.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * The static block at the end of this class uses this to create defaultInstance; the fields
     * stay at Java defaults (null references) until initFields is called there.
     */
    public ClientInfoSetReq(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message with no presence bits set; mergeFrom uses reference equality with it as
     * a fast no-op check.
     */
    public static final ClientInfoSetReq defaultInstance;
    public static ClientInfoSetReq getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public ClientInfoSetReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields whose tag matched no known case, so they are written back out unchanged by
     * writeTo.
     */
    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor used only by PARSER; it reads one tag at a time and fills fields and
     * presence bits directly.
     */
    private ClientInfoSetReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Must run before the loop so fields absent from the input keep their defaults of "" and 0
      // rather than null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type; for example, 10 is field 1 with wire type 2
          // (length-delimited), and 56 is field 7 with wire type 0 (varint).
          int tag = input.readTag();
          switch (tag) {
            // A tag of 0 means the input is exhausted, which ends the message.
            case 0:
              done = true;
              break;
            // Unmatched tags land here, including a known field number sent with the wrong wire
            // type (for example, tag 8 for field 1), which is then kept as an unknown field; a
            // false return, as for an end-group tag, stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // The bytes are kept undecoded; conversion to a String happens lazily in
              // getClientType.
              clientType_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              clientVersion_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              uID_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              gOLDID_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              serialID_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              crashes_ = input.readBytes();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              // Reads a varint; a negative value occupies ten bytes on the wire.
              setTimes_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partially filled message so Builder.mergeFrom can still merge the fields
        // read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is rewrapped so callers only see InvalidProtocolBufferException,
        // again carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs even on failure, so the unfinished message attached to the exception has a usable
        // unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ClientInfoProto.internal_static_jcproto_ClientInfoSetReq_descriptor;
    }

    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ClientInfoProto.internal_static_jcproto_ClientInfoSetReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientInfoSetReq.class, Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload delegates to this parser, which in
     * turn runs the stream constructor.
     */
    public static Parser<ClientInfoSetReq> PARSER =
        new AbstractParser<ClientInfoSetReq>() {
      public ClientInfoSetReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ClientInfoSetReq(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ClientInfoSetReq> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x01 for ClientType, 0x02 for ClientVersion, 0x04 for UID, 0x08 for GOLDID,
     * 0x10 for SerialID, 0x20 for Crashes and 0x40 for SetTimes. For example, a message with only
     * UID and SetTimes holds 0x44.
     */
    public int bitField0_;
    // optional string ClientType = 1;
    public static final int CLIENTTYPE_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters below swap the stored form on demand
     * and cache the result.
     */
    public Object clientType_;
    public boolean hasClientType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * If bytes are stored, they are decoded; the String is cached only when the bytes are valid
     * UTF-8, so malformed input keeps its original bytes for getClientTypeBytes and for
     * reserialization.
     */
    public String getClientType() {
      Object ref = clientType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientType_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a stored String once and caches the ByteString in its place, so writeTo and
     * getSerializedSize do not re-encode on every call.
     */
    public ByteString getClientTypeBytes() {
      Object ref = clientType_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        clientType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string ClientVersion = 2;
    public static final int CLIENTVERSION_FIELD_NUMBER = 2;
    /**
     * Field 2, presence bit 0x02, with the same String/ByteString caching as clientType_.
     */
    public Object clientVersion_;
    public boolean hasClientVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getClientVersion() {
      Object ref = clientVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientVersion_ = s;
        }
        return s;
      }
    }
    public ByteString getClientVersionBytes() {
      Object ref = clientVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        clientVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string UID = 3;
    public static final int UID_FIELD_NUMBER = 3;
    /**
     * Field 3, presence bit 0x04, with the same lazy conversion as clientType_.
     */
    public Object uID_;
    public boolean hasUID() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getUID() {
      Object ref = uID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          uID_ = s;
        }
        return s;
      }
    }
    public ByteString getUIDBytes() {
      Object ref = uID_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        uID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string GOLDID = 4;
    public static final int GOLDID_FIELD_NUMBER = 4;
    /**
     * Field 4, presence bit 0x08, with the same lazy conversion as clientType_.
     */
    public Object gOLDID_;
    public boolean hasGOLDID() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getGOLDID() {
      Object ref = gOLDID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          gOLDID_ = s;
        }
        return s;
      }
    }
    public ByteString getGOLDIDBytes() {
      Object ref = gOLDID_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        gOLDID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string SerialID = 5;
    public static final int SERIALID_FIELD_NUMBER = 5;
    /**
     * Field 5, presence bit 0x10, with the same lazy conversion as clientType_.
     */
    public Object serialID_;
    public boolean hasSerialID() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getSerialID() {
      Object ref = serialID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          serialID_ = s;
        }
        return s;
      }
    }
    public ByteString getSerialIDBytes() {
      Object ref = serialID_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        serialID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string Crashes = 6;
    public static final int CRASHES_FIELD_NUMBER = 6;
    /**
     * Field 6, presence bit 0x20, with the same lazy conversion as clientType_.
     */
    public Object crashes_;
    public boolean hasCrashes() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getCrashes() {
      Object ref = crashes_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          crashes_ = s;
        }
        return s;
      }
    }
    public ByteString getCrashesBytes() {
      Object ref = crashes_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        crashes_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional int64 SetTimes = 7;
    public static final int SETTIMES_FIELD_NUMBER = 7;
    /**
     * Field 7, presence bit 0x40; a plain long with no conversion step.
     */
    public long setTimes_;
    public boolean hasSetTimes() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public long getSetTimes() {
      return setTimes_;
    }

    /**
     * Sets the default values; called by the parsing constructor and when the default instance is
     * set up, and it leaves presence bits untouched.
     */
    private void initFields() {
      clientType_ = "";
      clientVersion_ = "";
      uID_ = "";
      gOLDID_ = "";
      serialID_ = "";
      crashes_ = "";
      setTimes_ = 0L;
    }
    /**
     * -1 means not yet checked, 1 means initialized, 0 means not; with no required fields the
     * check always settles on 1.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order, and only those whose presence bit is set, so
     * a field explicitly set to "" is still emitted while an absent one is not.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills memoizedSerializedSize before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The bytes getter may replace a cached String with its encoded ByteString, so writing
        // mutates the field's stored form but not its value.
        output.writeBytes(1, getClientTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getClientVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getUIDBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getGOLDIDBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getSerialIDBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getCrashesBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, setTimes_);
      }
      // Unknown fields are appended after all known fields.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks the size as not yet computed; after the first call the cached total is returned
     * directly.
     */
    public int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present text field costs one tag byte, a length varint and the UTF-8 bytes; for
      // example, ClientType "ab" costs 1 + 1 + 2 = 4 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getClientTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getClientVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getUIDBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getGOLDIDBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getSerialIDBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getCrashesBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // One tag byte plus the varint: SetTimes 5 costs 2 bytes, and any negative value costs 11.
        size += CodedOutputStream
          .computeInt64Size(7, setTimes_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed serial version so Java serialization of these messages stays compatible while the
     * class layout is unchanged.
     */
    public static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization over to GeneratedMessage, which substitutes its own serialized form
     * for this object.
     */
    @Override
    public Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    
    /**
     * Each overload delegates to PARSER; the byte-array and ByteString forms throw
     * InvalidProtocolBufferException on malformed data.
     */
    public static ClientInfoSetReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ClientInfoSetReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ClientInfoSetReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ClientInfoSetReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ClientInfoSetReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ClientInfoSetReq parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes; returns null if the stream is
     * already at its end.
     */
    public static ClientInfoSetReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ClientInfoSetReq parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ClientInfoSetReq parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ClientInfoSetReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder holding a copy of every field that is set on the prototype, plus its
     * unknown fields.
     */
    public static Builder newBuilder(ClientInfoSetReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder attached to a parent builder, so its onChanged calls propagate to that
     * parent.
     */
    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Mutable counterpart of ClientInfoSetReq; setters record presence bits, and buildPartial
     * copies state into a new immutable message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ClientInfoSetReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return ClientInfoProto.internal_static_jcproto_ClientInfoSetReq_descriptor;
      }

      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ClientInfoProto.internal_static_jcproto_ClientInfoSetReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ClientInfoSetReq.class, Builder.class);
      }

      
      public Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Has nothing to prepare, since no field holds a nested message builder.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field to its default and clears its presence bit, after the superclass clears
       * unknown fields.
       */
      public Builder clear() {
        super.clear();
        clientType_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        clientVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        uID_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        gOLDID_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        serialID_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        crashes_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        setTimes_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      /**
       * Snapshots the current state through buildPartial and merges it into a fresh builder; the
       * String and ByteString values are shared rather than copied.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ClientInfoProto.internal_static_jcproto_ClientInfoSetReq_descriptor;
      }

      public ClientInfoSetReq getDefaultInstanceForType() {
        return ClientInfoSetReq.getDefaultInstance();
      }

      /**
       * Throws only if isInitialized fails, which cannot happen with these optional fields.
       */
      public ClientInfoSetReq build() {
        ClientInfoSetReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value, whether set or not, but only the presence bits that are set; for
       * example, a builder with bits 0x05 produces a message whose bits are 0x05, and whose other
       * fields read as "" or 0.
       */
      public ClientInfoSetReq buildPartial() {
        ClientInfoSetReq result = new ClientInfoSetReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.clientType_ = clientType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.clientVersion_ = clientVersion_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.uID_ = uID_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.gOLDID_ = gOLDID_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.serialID_ = serialID_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.crashes_ = crashes_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.setTimes_ = setTimes_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was produced from its current state.
        onBuilt();
        return result;
      }

      /**
       * Uses the typed merge when the message is a ClientInfoSetReq, and otherwise falls back to
       * the superclass merge, which works field by field through descriptors.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ClientInfoSetReq) {
          return mergeFrom((ClientInfoSetReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set on other overwrite this builder's values, and fields unset on other are left
       * alone. For example, UID "a" merged with another message holding UID "b" and SetTimes 3
       * gives UID "b" and SetTimes 3, with everything else unchanged.
       */
      public Builder mergeFrom(ClientInfoSetReq other) {
        if (other == ClientInfoSetReq.getDefaultInstance()) return this;
        if (other.hasClientType()) {
          bitField0_ |= 0x00000001;
          // Copies the stored reference in whatever form other holds it, String or ByteString,
          // with no conversion.
          clientType_ = other.clientType_;
          onChanged();
        }
        if (other.hasClientVersion()) {
          bitField0_ |= 0x00000002;
          clientVersion_ = other.clientVersion_;
          onChanged();
        }
        if (other.hasUID()) {
          bitField0_ |= 0x00000004;
          uID_ = other.uID_;
          onChanged();
        }
        if (other.hasGOLDID()) {
          bitField0_ |= 0x00000008;
          gOLDID_ = other.gOLDID_;
          onChanged();
        }
        if (other.hasSerialID()) {
          bitField0_ |= 0x00000010;
          serialID_ = other.serialID_;
          onChanged();
        }
        if (other.hasCrashes()) {
          bitField0_ |= 0x00000020;
          crashes_ = other.crashes_;
          onChanged();
        }
        if (other.hasSetTimes()) {
          setSetTimes(other.getSetTimes());
        }
        // Merges unknown fields as well, so unrecognized data from either side is kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true because the message declares no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete message first and then merges it; on a parse error, the partial message
       * from the exception is merged before the error is rethrown, so the builder may hold partial
       * data.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ClientInfoSetReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClientInfoSetReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_, which buildPartial copies into the message.
       */
      public int bitField0_;

      // optional string ClientType = 1;
      public Object clientType_ = "";
      public boolean hasClientType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Same decode-and-cache rule as the message getter: the String replaces the bytes only when
       * they are valid UTF-8.
       */
      public String getClientType() {
        Object ref = clientType_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            clientType_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getClientTypeBytes() {
        Object ref = clientType_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          clientType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected; any other value, including "", sets the presence bit, so it is written
       * on serialization.
       */
      public Builder setClientType(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        clientType_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and restores the default instance's value, which is "".
       */
      public Builder clearClientType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        clientType_ = getDefaultInstance().getClientType();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes without checking them; invalid UTF-8 is only noticed later, when
       * getClientType decodes them with replacement characters and declines to cache the result.
       */
      public Builder setClientTypeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        clientType_ = value;
        onChanged();
        return this;
      }

      // optional string ClientVersion = 2;
      public Object clientVersion_ = "";
      public boolean hasClientVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getClientVersion() {
        Object ref = clientVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            clientVersion_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getClientVersionBytes() {
        Object ref = clientVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          clientVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null check and presence-bit rule as setClientType, using bit 0x02.
       */
      public Builder setClientVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        clientVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearClientVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        clientVersion_ = getDefaultInstance().getClientVersion();
        onChanged();
        return this;
      }
      public Builder setClientVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        clientVersion_ = value;
        onChanged();
        return this;
      }

      // optional string UID = 3;
      public Object uID_ = "";
      public boolean hasUID() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getUID() {
        Object ref = uID_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            uID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getUIDBytes() {
        Object ref = uID_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          uID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null check and presence-bit rule as setClientType, using bit 0x04.
       */
      public Builder setUID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        uID_ = value;
        onChanged();
        return this;
      }
      public Builder clearUID() {
        bitField0_ = (bitField0_ & ~0x00000004);
        uID_ = getDefaultInstance().getUID();
        onChanged();
        return this;
      }
      public Builder setUIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        uID_ = value;
        onChanged();
        return this;
      }

      // optional string GOLDID = 4;
      public Object gOLDID_ = "";
      public boolean hasGOLDID() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getGOLDID() {
        Object ref = gOLDID_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            gOLDID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getGOLDIDBytes() {
        Object ref = gOLDID_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          gOLDID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null check and presence-bit rule as setClientType, using bit 0x08.
       */
      public Builder setGOLDID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        gOLDID_ = value;
        onChanged();
        return this;
      }
      public Builder clearGOLDID() {
        bitField0_ = (bitField0_ & ~0x00000008);
        gOLDID_ = getDefaultInstance().getGOLDID();
        onChanged();
        return this;
      }
      public Builder setGOLDIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        gOLDID_ = value;
        onChanged();
        return this;
      }

      // optional string SerialID = 5;
      public Object serialID_ = "";
      public boolean hasSerialID() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getSerialID() {
        Object ref = serialID_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            serialID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getSerialIDBytes() {
        Object ref = serialID_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          serialID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null check and presence-bit rule as setClientType, using bit 0x10.
       */
      public Builder setSerialID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        serialID_ = value;
        onChanged();
        return this;
      }
      public Builder clearSerialID() {
        bitField0_ = (bitField0_ & ~0x00000010);
        serialID_ = getDefaultInstance().getSerialID();
        onChanged();
        return this;
      }
      public Builder setSerialIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        serialID_ = value;
        onChanged();
        return this;
      }

      // optional string Crashes = 6;
      public Object crashes_ = "";
      public boolean hasCrashes() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public String getCrashes() {
        Object ref = crashes_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            crashes_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getCrashesBytes() {
        Object ref = crashes_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          crashes_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null check and presence-bit rule as setClientType, using bit 0x20.
       */
      public Builder setCrashes(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        crashes_ = value;
        onChanged();
        return this;
      }
      public Builder clearCrashes() {
        bitField0_ = (bitField0_ & ~0x00000020);
        crashes_ = getDefaultInstance().getCrashes();
        onChanged();
        return this;
      }
      public Builder setCrashesBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        crashes_ = value;
        onChanged();
        return this;
      }

      // optional int64 SetTimes = 7;
      public long setTimes_ ;
      public boolean hasSetTimes() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public long getSetTimes() {
        return setTimes_;
      }
      /**
       * Accepts any long, including 0 and negative values, and always marks the field present.
       */
      public Builder setSetTimes(long value) {
        bitField0_ |= 0x00000040;
        setTimes_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x40 and resets the value to 0, so the field is no longer serialized.
       */
      public Builder clearSetTimes() {
        bitField0_ = (bitField0_ & ~0x00000040);
        setTimes_ = 0L;
        onChanged();
        return this;
      }
    }

    static {
      // Creates the shared empty instance and gives its fields "" and 0; no presence bits are set,
      // so every has method on it returns false.
      defaultInstance = new ClientInfoSetReq(true);
      defaultInstance.initFields();
    }
  }

  /**
   * The response type declares no fields, so this view adds nothing to MessageOrBuilder.
   */
  public interface ClientInfoSetRspOrBuilder
      extends MessageOrBuilder {
  }
  
  /**
   * Response message with no declared fields; any bytes it receives are kept as unknown fields and
   * written back unchanged.
   */
  public static final class ClientInfoSetRsp extends
      GeneratedMessage
      implements ClientInfoSetRspOrBuilder {
    // Use ClientInfoSetRsp.newBuilder() to construct.
    private ClientInfoSetRsp(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    public ClientInfoSetRsp(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    public static final ClientInfoSetRsp defaultInstance;
    public static ClientInfoSetRsp getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public ClientInfoSetRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    private ClientInfoSetRsp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Has no fields to set, so the call changes nothing.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Every nonzero tag is stored as an unknown field, since the switch has no field
            // cases.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ClientInfoProto.internal_static_jcproto_ClientInfoSetRsp_descriptor;
    }

    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ClientInfoProto.internal_static_jcproto_ClientInfoSetRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientInfoSetRsp.class, Builder.class);
    }

    public static Parser<ClientInfoSetRsp> PARSER =
        new AbstractParser<ClientInfoSetRsp>() {
      public ClientInfoSetRsp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ClientInfoSetRsp(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ClientInfoSetRsp> getParserForType() {
      return PARSER;
    }

    private void initFields() {
    }
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Only unknown fields are written, so a freshly built response serializes to zero bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }

    public int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // The total is exactly the size of the unknown fields, which is 0 for a response built from
      // an empty builder.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;
    @Override
    public Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    
    public static ClientInfoSetRsp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ClientInfoSetRsp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ClientInfoSetRsp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ClientInfoSetRsp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ClientInfoSetRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ClientInfoSetRsp parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ClientInfoSetRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ClientInfoSetRsp parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ClientInfoSetRsp parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ClientInfoSetRsp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ClientInfoSetRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ClientInfoSetRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return ClientInfoProto.internal_static_jcproto_ClientInfoSetRsp_descriptor;
      }

      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ClientInfoProto.internal_static_jcproto_ClientInfoSetRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ClientInfoSetRsp.class, Builder.class);
      }

      
      public Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ClientInfoProto.internal_static_jcproto_ClientInfoSetRsp_descriptor;
      }

      public ClientInfoSetRsp getDefaultInstanceForType() {
        return ClientInfoSetRsp.getDefaultInstance();
      }

      public ClientInfoSetRsp build() {
        ClientInfoSetRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * There are no fields to copy; the unknown fields pass through the constructor.
       */
      public ClientInfoSetRsp buildPartial() {
        ClientInfoSetRsp result = new ClientInfoSetRsp(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof ClientInfoSetRsp) {
          return mergeFrom((ClientInfoSetRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only unknown fields are merged, since no fields are declared.
       */
      public Builder mergeFrom(ClientInfoSetRsp other) {
        if (other == ClientInfoSetRsp.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Same pattern as the request builder: any partial message is merged before a parse error is
       * rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ClientInfoSetRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClientInfoSetRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
    }

    static {
      // Shared empty response, used by mergeFrom's reference check.
      defaultInstance = new ClientInfoSetRsp(true);
      defaultInstance.initFields();
    }
  }

  /**
   * These statics are filled in by the static block below, which runs when this class is first
   * initialized.
   */
  public static final com.google.protobuf.Descriptors
  .Descriptor internal_static_jcproto_ClientInfoSetReq_descriptor;
  public static
  GeneratedMessage.FieldAccessorTable
  internal_static_jcproto_ClientInfoSetReq_fieldAccessorTable;public static final com.google.protobuf.Descriptors
  .Descriptor internal_static_jcproto_ClientInfoSetRsp_descriptor;
  public static
  GeneratedMessage.FieldAccessorTable
  internal_static_jcproto_ClientInfoSetRsp_fieldAccessorTable;
  /**
   * Returns the file descriptor stored by the assigner callback during static initialization.
   */
  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }
  public static Descriptors.FileDescriptor
  descriptor;
  static {
    // Serialized file descriptor, split across concatenated literals and passed whole to
    // internalBuildGeneratedFileFrom, which parses it.
    String[] descriptorData = {
      "\n\020clientinfo.proto\022\007jcproto\"\217\001\n\020ClientInfo" +
      "SetReq\022\022\n\nClientType\030\001 \001(\t\022\025\n\rClientVers" +
      "ion\030\002 \001(\t\022\013\n\003UID\030\003 \001(\t\022\016\n\006GOLDID\030\004 \001(\t\022" +
      "\020\n\010SerialID\030\005 \001(\t\022\017\n\007Crashes\030\006 \001(\t\022\020\n\010Se" +
      "tTimes\030\007 \001(\003\"\022\n\020ClientInfoSetRspB.\n\033com." +
      "fdzq.app.stock.protobufB\017ClientInfoProto"
    };
    // Called once the descriptor is built, to store the root; returning null means no extension
    // registry is needed.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // The dependency array is empty, so this descriptor is built without referring to any other
    // file descriptor.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are indexed in declaration order: index 0 is the request here, and index 1
    // below is the response.
    internal_static_jcproto_ClientInfoSetReq_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name is matched by reflection to accessor names (for example, "ClientType" to
    // getClientType, hasClientType and setClientType), so renaming an accessor breaks reflective
    // field access on the request.
    internal_static_jcproto_ClientInfoSetReq_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_jcproto_ClientInfoSetReq_descriptor,
        new String[] { "ClientType", "ClientVersion", "UID", "GOLDID", "SerialID", "Crashes", "SetTimes", });
    internal_static_jcproto_ClientInfoSetRsp_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // The response has no fields, so its accessor table gets an empty name list.
    internal_static_jcproto_ClientInfoSetRsp_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_jcproto_ClientInfoSetRsp_descriptor,
        new String[] { });
  }
}
