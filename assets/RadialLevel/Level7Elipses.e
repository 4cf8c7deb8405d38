[{"a":8.73,"b":7.84,"rotation":33,"speed":27.072,"tolerance":1.72},{"a":14.16,"b":13.98,"rotation":53,"speed":12.246,"tolerance":1.78},{"a":2.02,"b":2.02,"speed":225.112}]
